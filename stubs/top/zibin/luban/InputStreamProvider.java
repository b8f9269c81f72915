// Stand-in for Luban 1.x's InputStreamProvider (top.zibin.luban), which no registry serves in this form.
package top.zibin.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {

    InputStream open() throws IOException;

    String getPath();
}
