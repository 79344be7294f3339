/*
 * Lays out and hit-tests a menu. open computes the title and entry positions once from the bounds,
 * paint draws at those positions, and the pointer methods map a touch back through the same
 * spacing, so open must run first. Each entry takes the item image's height plus a 4-pixel gap.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pause menu: a title over a column of entries, centred in the given bounds. selectedIndex is
 * the entry under the finger, -1 where there is none.
 */
public class PauseMenu
{
	public int selectedIndex = -1;

	private String title;
	private String[] items;
	private Image item;
	private Image itemSelected;
	private int itemX;
	private int firstItemY;
	private int titleY;
	private int centreX;

	public void open(String title, String[] items, Image item, Image itemSelected, int left, int right, int top, int bottom)
	{
		this.title = title;
		this.items = items;
		this.item = item;
		this.itemSelected = itemSelected;
		// A reopened menu starts with no entry highlighted.
		selectedIndex = -1;
		int height = Resources.textFont.getHeight() + items.length * (item.getHeight() + 4);
		centreX = (left + right) / 2;
		itemX = centreX - item.getWidth() / 2;
		titleY = (top + bottom) / 2 - height / 2;
		firstItemY = titleY + Resources.textFont.getHeight() + 4;
	}

	public void paint(Graphics g)
	{
		g.setFont(Resources.textFont);
		g.setColor(0xffffff);
		g.drawString(title, centreX, titleY, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0; i < items.length; i++)
		{
			int y = firstItemY + i * (item.getHeight() + 4);
			g.drawImage(i == selectedIndex ? itemSelected : item, itemX, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(items[i], centreX, y + (item.getHeight() - Resources.textFont.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void pointerPressed(int x, int y)
	{
		selectedIndex = indexAt(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		selectedIndex = indexAt(x, y);
	}

	private int indexAt(int x, int y)
	{
		// This check comes before the division because integer division rounds toward zero, so a
		// touch just above the first entry would otherwise give 0.
		if (x < itemX || x >= itemX + item.getWidth() || y < firstItemY)
		{
			return -1;
		}
		int i = (y - firstItemY) / (item.getHeight() + 4);
		// Example with 28-pixel entries, a 32-pixel step: y 50 below firstItemY gives entry 1 at
		// offset 18, while y 30 lands in the gap after entry 0 and gives -1.
		if (i >= items.length || y - firstItemY - i * (item.getHeight() + 4) >= item.getHeight())
		{
			return -1;
		}
		return i;
	}
}
