/* Stand-in for the Baidu navigation SDK: the engine start callbacks. */
package com.baidu.navisdk;

public class BNaviEngineManager {

    public interface NaviEngineInitListener {
        void engineInitSuccess();

        void engineInitStart();

        void engineInitFail();
    }
}
