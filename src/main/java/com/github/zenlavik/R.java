package com.github.zenlavik;

public final class R {

    private R() {
        //空构造函数.
    }
}
