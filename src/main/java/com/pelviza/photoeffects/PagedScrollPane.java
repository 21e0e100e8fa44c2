/*
 * Snaps a horizontal scroll pane to whole pages. Each frame act() tracks whether the pane is
 * panning, dragging or flinging. On the first frame where all three have stopped, ScrollToPage
 * centres the page under the middle of the view.
 */
package com.pelviza.photoeffects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A ScrollPane whose widget is a row of pages. When a drag or fling ends, it settles on the
 * page nearest to the view.
 */
public class PagedScrollPane extends ScrollPane {
	Table content;
	boolean wasMoving;

	public PagedScrollPane(){
		super(null);
		content = new Table();
		setWidget(content);
	}

	public void addPage(Actor page){
		content.add(page);
	}

	public void act(float delta){
		super.act(delta);
		boolean moving = isPanning() || isDragging() || isFlinging();
		if(wasMoving && !moving){
			ScrollToPage();
		}
		wasMoving = moving;
	}

	public void ScrollToPage(){
		float centre = getScrollX()+getWidth()/2;
		for(Actor page : content.getChildren()){
			// Pages are scanned left to right. The first page whose right edge lies past the view
			// centre wins, and the last page catches a centre beyond all of them.
			if(centre < page.getX()+page.getWidth() || page == content.getChildren().peek()){
				// For example, with a view 400 wide and a page at x 800 that is 300 wide, the
				// scroll goes to 800-(400-300)/2=750, clamped to 0..max.
				setScrollX(MathUtils.clamp(page.getX()-(getWidth()-page.getWidth())/2, 0, getMaxX()));
				return;
			}
		}
	}
}
