// Stand-in for DanmakuFlameMaster's IDanmakus, under the short name the app's code uses
// (o.a.a.b.a.m_2): a set of items; last() is the latest.
package o.a.a.b.a;

public interface m_2 {

    d last();

    void addItem(d item);

    java.util.List<d> items();
}
