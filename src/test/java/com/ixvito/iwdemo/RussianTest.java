/*
 * Launches the game under a Russian landscape configuration and checks that the language choice
 * selected the Russian string table by reference and that the intro's first frame shows its text.
 */
package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** On a Russian device every text comes from the Russian table. */
@Config(qualifiers = "ru-w1024dp-h600dp-land")
public class RussianTest extends GameHost
{
	@Test
	public void russianLocalePicksTheRussianTable()
	{
		launch();
		assertFalse(IWLang.English);
		assertSame(IWRussian.str, IWLang.str);
		assertEquals(IWRussian.str[2], CIWCutScene.CutScenes[CIWCutScene.CUT_INTRO][0].BottomTextString);
	}
}
