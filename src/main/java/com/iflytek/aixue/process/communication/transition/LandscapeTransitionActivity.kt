/*
 * Inherits all TransitionActivity behavior; launch starts it by name for landscape requests.
 */
package com.iflytek.aixue.process.communication.transition

public class LandscapeTransitionActivity : TransitionActivity() {


}
