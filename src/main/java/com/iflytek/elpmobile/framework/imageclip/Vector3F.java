/*
 * A mutable holder for three float coordinates, interpolated by Vector3Evaluator.
 */
package com.iflytek.elpmobile.framework.imageclip;

public class Vector3F {

	public float posX;
	public float posY;
	public float posZ;

}
