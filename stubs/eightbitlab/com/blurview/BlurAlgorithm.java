// Stand-in for BlurView's BlurAlgorithm type (eightbitlab.com.blurview), which no registry serves.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
