/*
 * Builds a renderable text string from a 16×16 glyph atlas. Each character becomes two triangles,
 * six vertices, with glyphs 0.6×Size wide. Positions and texture coordinates are packed into
 * direct native-order float buffers, and the temporary vertex array is then dropped.
 */
package com.ixvito.iwdemo;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class CIWString
{
	String string;
	
	int Length;
	
	CIWVertex3D Vertices[];

	FloatBuffer VertexBuffer=null;
	FloatBuffer TexCoordBuffer=null;
	
	CIWString(String SomeString,float Size)
	{
		int i;
		byte[] Block;

		string=SomeString;

		Length=string.length();

		Vertices=new CIWVertex3D[Length*6];

		CIWVector2D TL=new CIWVector2D(0,0); // top left corner of the current character

		i=0;

		if (!IWLang.English)
		try 
		{
			// ISO-8859-5 is single-byte, so Block[i] lines up with character i. If the encoding
			// fails, the global IWLang.str table switches to English.
			Block=string.getBytes("ISO-8859-5");
		} 
		catch (UnsupportedEncodingException e) 
		{
			IWLang.str=IWEnglish.str;
			Block=string.getBytes(); // english if failed
		}
		else Block=string.getBytes();
		
		for (i=0; i<Length; i++)
		{
			int Ch=Block[i];
			int CX,CY;
	
			// A newline moves down 1.2×Size, for example 48 at Size 40. It still fills six default
			// vertices so index i*6 stays aligned for the buffer loop.
			if (Ch==10) 
			{
				TL.Set(0, TL.y+1.2f*Size); // move to the next line
			
				Vertices[i*6]=new CIWVertex3D();
				Vertices[i*6+1]=new CIWVertex3D();
				Vertices[i*6+2]=new CIWVertex3D();
				Vertices[i*6+3]=new CIWVertex3D();
				Vertices[i*6+4]=new CIWVertex3D();
				Vertices[i*6+5]=new CIWVertex3D();
			}
			else
			{
				// For example, Ch 65 gives cell x 1 and y 4. Bytes above 127 are negative in Java,
				// so % and / yield negative values.
				CX=Ch%16;
				CY=Ch/16;

				if (CX==0 && (CY>11 || CY<0)) CY++;
				
				Vertices[i*6]=new CIWVertex3D();
				Vertices[i*6].Position.Set(TL.x,TL.y,0.5f);
				// The 0.002 inset keeps sampling inside the glyph cell. Vertices 0, 1, 2 and 3, 4,
				// 5 form the two triangles.
				Vertices[i*6].TexCoordinate.Set(CX/16.0f+0.002f,CY/16.0f+0.002f);

				Vertices[i*6+2]=new CIWVertex3D();
				Vertices[i*6+2].Position.Set(TL.x+Size*0.6f,TL.y,0.5f);
				Vertices[i*6+2].TexCoordinate.Set((CX+1)/16.0f-0.002f,CY/16.0f+0.002f);

				Vertices[i*6+1]=new CIWVertex3D();
				Vertices[i*6+1].Position.Set(TL.x+Size*0.6f,TL.y+Size,0.5f);
				Vertices[i*6+1].TexCoordinate.Set((CX+1)/16.0f-0.002f,(CY+1)/16.0f-0.002f);

				Vertices[i*6+3]=new CIWVertex3D();
				Vertices[i*6+3].Position.Set(TL.x,TL.y,0.5f);
				Vertices[i*6+3].TexCoordinate.Set(CX/16.0f+0.002f,CY/16.0f+0.002f);

				Vertices[i*6+5]=new CIWVertex3D();
				Vertices[i*6+5].Position.Set(TL.x+Size*0.6f,TL.y+Size,0.5f);
				Vertices[i*6+5].TexCoordinate.Set((CX+1)/16.0f-0.002f,(CY+1)/16.0f-0.002f);

				Vertices[i*6+4]=new CIWVertex3D();
				Vertices[i*6+4].Position.Set(TL.x,TL.y+Size,0.5f);
				Vertices[i*6+4].TexCoordinate.Set(CX/16.0f+0.002f,(CY+1)/16.0f-0.002f);

				// next character
				TL.x+=Size*0.6f;
			}
		}

		// create buffers
		ByteBuffer vbb = ByteBuffer.allocateDirect(Length*4*3*6); // 4 : bytes in float 3 : for each x,y,z 6 : for each vertex of character
		// Length*72 bytes hold 18 floats per character. Native order is what OpenGL reads.
		vbb.order(ByteOrder.nativeOrder());
		VertexBuffer = vbb.asFloatBuffer(); 
		((Buffer) VertexBuffer).position(0);
		  
		vbb = ByteBuffer.allocateDirect(Length*4*2*6); // 4 : bytes in float 2 : for each s,t 6 : for each vertex of character
		vbb.order(ByteOrder.nativeOrder());
		TexCoordBuffer = vbb.asFloatBuffer();
		((Buffer) TexCoordBuffer).position(0);
		
		
		int num=0;
		
		while (num<Length*6)
		{
			VertexBuffer.put(Vertices[num].Position.x); 
			VertexBuffer.put(Vertices[num].Position.y); 
			VertexBuffer.put(Vertices[num].Position.z);
			
			TexCoordBuffer.put(Vertices[num].TexCoordinate.x);
			TexCoordBuffer.put(Vertices[num].TexCoordinate.y);
			
			num++;
		}
		
		Vertices=null;
	}
}
