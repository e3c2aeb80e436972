/*
 * A button that the user drags around its parent by touch, placing itself through AbsoluteLayout
 * layout params on each accepted move. A press released with no accepted move, or within REST
 * milliseconds, is passed on as a click. When a drag is released, the position is clamped and
 * checkPoint snaps the button to whichever screen edge its top-left corner is nearest.
 */
package com.syvitia.sdk.invite;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;

class DragButton extends Button {
	long downTime;
	/**
	 * Milliseconds. Moves in the first 100 ms after a press are ignored, and a release sooner than
	 * that counts as a click.
	 */
	static final int REST = 100;
	/**
	 * Screen size taken from the Display and used as the bounds for clamping and snapping.
	 */
	int winWidth;
	int winHeight;
	boolean isMove = false;

	public DragButton(Context context, Display display) {
		super(context);
		winWidth = display.getWidth();
		winHeight = display.getHeight();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int startX = (int) ev.getX();
		int startY = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			isMove = false;
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			long currentTime = System.currentTimeMillis();
			// Early moves are swallowed so that the jitter of a tap doesn't start a drag.
			if (currentTime - downTime < REST) {
				return true;
			}
			isMove = true;
			
			// getX and getY are relative to the button, so this centres the button on the finger:
			// a touch at x 80 on a 60-wide button at left 100 gives left 150.
			int left = this.getLeft() + startX - this.getWidth() / 2;
			int top = this.getTop() + startY - this.getHeight() / 2;
			setPosition(left, top);
			break;
		case MotionEvent.ACTION_UP:
			long spanTime = System.currentTimeMillis() - downTime;
			// With no accepted move this is a tap, and returning false after performClick leaves
			// the event unconsumed.
			if (!isMove || spanTime < REST) {
				this.performClick();
				return false;
			}

			left = this.getLeft() + startX - this.getWidth() / 2;
			top = this.getTop() + startY - this.getHeight() / 2;
			if (left < 0) {
				left = 0;
			}
			if (top < 0) {
				top = 0;
			}
			
			Point p = checkPoint(left, top);
			setPosition(p);
			break;
		}
		return true;
	}
	
	
	private void setPosition(Point p) {
		 AbsoluteLayout.LayoutParams mParam = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, p.x, p.y);    
		 this.setLayoutParams(mParam);
	}
	
	private void setPosition(int left, int top) {
		 AbsoluteLayout.LayoutParams mParam = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT, left, top);    
		 this.setLayoutParams(mParam);
	}
	
	/**
	 * Returns an x, not a y. It is the right edge (screen width minus button width) when the
	 * button's current left is past mid-screen, else 0: width 1000, button 100 and left 600 give
	 * 900.
	 */
	private int moveToYAxis() {
		int left = this.getLeft();
		if (left > winWidth/2) {
			return winWidth-this.getWidth();
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns a y taken from the button's current top, not the release point: the bottom edge when
	 * past mid-height, else 0.
	 */
	private int moveToXAxis() {
		int top = this.getTop();
		if (top > winHeight/2) {
			return winHeight-this.getHeight();
		} else {
			return 0;
		}
	}
	
	private int checkX(int left) {
		if (left < 0) {
			return 0;
		}
		if (left > winWidth - this.getWidth()) {
			return winWidth - this.getWidth();
		}
		return left;
	}
	
	/**
	 * Unlike checkX, a negative value maps to 5 rather than 0.
	 */
	private int checkY(int top) {
		if (top < 0) {
			return 5;
		}
		if (top > winHeight - this.getHeight()) {
			return winHeight - this.getHeight();
		}
		return top;
	}
	
	// Snaps the button to the nearest screen edge
	private Point checkPoint(float left, float top) {
		// On a 1000x2000 screen, left 200 and top 300 give px 0.2 and py 0.15. isX1 is then true,
		// so Y snaps to the top or bottom and X is only clamped.
		float px = left / winWidth;
		float py = top / winHeight;
		// Each test covers one quadrant of the normalised position. It holds when the top or
		// bottom edge is no farther away than the left or right edge in that quadrant.
		boolean isX1 = (py <= px && px <= 0.5);
		boolean isX2 = (py >= px && px >= 0.5);
		boolean isX3 = ((1 - py) <= px && py >= 0.5 && px <= 0.5);
		boolean isX4 = ((1 - py) >= px && px >= 0.5 && py <= 0.5);
		if (isX1 || isX2 || isX3 || isX4) {
			return new Point(checkX((int)left), moveToXAxis());
		}
		
		return new Point(moveToYAxis(), checkY((int)top));
		

	} 

	class Point {
		int x;
		int y;
		public Point(int x, int y) {
			super();
			this.x = x;
			this.y = y;
		}
		
	}
}
