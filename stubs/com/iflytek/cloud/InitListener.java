// Stand-in for the maker's speech SDK's InitListener (com.iflytek.cloud): code 0 = engine ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
