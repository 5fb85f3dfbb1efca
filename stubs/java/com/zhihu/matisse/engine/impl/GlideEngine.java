// Stand-in for the Matisse library's Glide image engine: the stand-in picker draws no thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
