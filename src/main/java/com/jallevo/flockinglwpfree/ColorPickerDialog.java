package com.jallevo.flockinglwpfree;

/**
 * Colour choice for the pen and paper colours. Those settings belong to the full version, so the
 * free version opens no picker and holds only the listener that LWPSettings implements.
 */
public class ColorPickerDialog
{
	public interface OnColorChangedListener
	{
		void colorChanged(int color);
	}
}
