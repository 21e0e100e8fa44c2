/*
 * A plain holder with package-level fields and no methods; the code that slides the pictures reads
 * and writes the fields directly.
 */
package com.pelviza.photoeffects;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A picture on a page of the sliding select screen (GetFiles3): its page (set), column and row,
 * where it started, and how far it has slid (cx, cy) at speed velX while move is set.
 */
public class GameObject {
	int id,set,col,row;
	float xStart,cx,cy,velX;
	boolean move;
	Image img;
}
