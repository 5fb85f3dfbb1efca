// Stand-in for the Matisse library's capture strategy: the FileProvider authority that camera captures are served by.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        // isPublic is dropped; Matisse keeps it to pick a public folder for captures.
        this.authority = authority;
    }
}
