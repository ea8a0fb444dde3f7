/*
 * Opens the app on one screen whose entire content is a single MyRuler built in code, with no
 * layout file.
 */
package com.sr.cejuyiczclds

import android.app.Activity
import android.os.Bundle
import com.sr.cejuyiczclds.widget.MyRuler

/**
 * 启动页：显示测距尺
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(MyRuler(this))
    }
}
