package com.fr.android.ui.gesturelock;

public class IFGestureMathUtil {
	/**
	 * 计算两点之间的距离
	 * @param mX mX1
	 * @param mY mY1
	 * @param mX2 mX2
	 * @param mY2 mY2
	 * @return distance
	 */
	public static double distance(double mX, double mY, double mX2, double mY2){
		// Returns 0 for identical points. drawLine divides by this value.
		return Math.sqrt(Math.abs(mX - mX2) * Math.abs(mX - mX2) + Math.abs(mY - mY2) * Math.abs(mY - mY2));
	}
	/**
	 * 计算同中心点其余点所形成的夹角
	 * @param pointX pX
	 * @param pointY pY
	 * @return angle
	 */
	public static double pointTotoDegrees(double pointX, double pointY){
		return Math.toDegrees(Math.atan2(pointX, pointY));

	}
	/**
	 * 检查触碰点是否在此区域内
	 * @param mX mX
	 * @param mY mY
	 * @param radius r
	 * @param mXTouch mXt
	 * @param mYTouch mYt
	 * @return validate
	 */
	public static boolean checkInRound(float mX, float mY, float radius, float mXTouch, float mYTouch){
		// The comparison is strict, so a touch exactly on the rim does not count as a hit.
		return Math.sqrt((mX - mXTouch)
		* (mX - mXTouch) + (mY - mYTouch) * (mY - mYTouch)) < radius;
	}
}
