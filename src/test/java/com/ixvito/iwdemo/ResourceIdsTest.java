/*
 * Checks that every field of R's nested classes, read as an id, resolves in the packaged Resources
 * to its own type and entry name.
 */
package com.ixvito.iwdemo;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources carry exactly the ids of the given R.java. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest
{
	@Test
	public void everyIdOfRNamesItsOwnResource() throws Exception
	{
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getDeclaredClasses())
			for (Field field : type.getDeclaredFields())
			{
				int id = field.getInt(null);
				// For a field x in R.drawable the expected text is "drawable/x"; an id the
				// resource table lacks or names differently fails here.
				assertEquals(type.getSimpleName() + "/" + field.getName(),
						resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
			}
	}
}
