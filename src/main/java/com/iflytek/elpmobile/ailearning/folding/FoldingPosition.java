/*
 * Holds one process-wide pair of x and y values, both 0 until setPosition stores new ones.
 * getInstance creates the single instance lazily under a lock, so concurrent first calls share one
 * object.
 */
package com.iflytek.elpmobile.ailearning.folding;

public class FoldingPosition {

    public static FoldingPosition getInstance(){
        synchronized (LOCK){
            if(instance == null){
                instance = new FoldingPosition();
            }
        }
        return instance;
    }

    private static FoldingPosition instance = null;
    private static Object LOCK = new Object();

    private int posY = 0;
    private int posX = 0;

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosition(int posX, int posY) {
        this.posY = posY;
        this.posX = posX;
    }
}
