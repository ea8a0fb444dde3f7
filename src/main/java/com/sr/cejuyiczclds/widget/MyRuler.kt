/*
 * Draws a horizontal ruler scaled to the display's physical pixel density, with two draggable
 * vertical lines whose distance apart is printed in centimetres. The init block derives pixels per
 * millimetre (xmm) from the display's xdpi. onDraw uses xmm to place tick marks and to convert the
 * lines' gap into centimetres. onTouchEvent decides on ACTION_DOWN which handle was grabbed, moves
 * it on ACTION_MOVE, and adjusts positions on ACTION_UP. The shared state is lastX and lastX2, and
 * every change to them is followed by invalidate() so onDraw repaints.
 */
package com.sr.cejuyiczclds.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.design.R
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import java.math.BigDecimal
import kotlin.math.abs

/**
 * 自定义测距尺
 *
 */

class MyRuler @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.alertDialogStyle):View(context,attrs,defStyleAttr){

    private val mContext = context         //上下文
    private val leftRightMargin: Int       //尺子左右间隙

    private val paintLines = Paint()        //画线条画笔
    private val paintText = Paint()         //画数字的画笔
    private val paintRuler = Paint()        //画尺子的画笔
    private val paintCircle = Paint()       //画拖动圆点的画笔
    private val paintResult = Paint()       //画结果的画笔

    /**
     * Tick heights are in pixels, measured down from the view's top edge.
     */
    private val lineLong = 100              //大刻度的高度
    private val lineMiddle = 60             //中刻度的高度
    private val lineMin = 30                //小刻度的高度

    private var rulerLength = 0.0            //尺子的长度（单位px）
    private  var xmm = 0.0                 //1毫米的长度 (单位px)
    private var rulerWidth =0.0          //尺子的宽度（单位px）

    /**
     * X positions are in pixels from the view's left edge. Only non-null floats are ever assigned
     * to these fields, so the !! reads below succeed.
     */
    private var lastX : Float? = 200f     //最后一次拖动位置,最左侧边线
    private var lastX2 : Float? = 700f     //最后一次拖动位置，最右侧边线
    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE, so a drag only moves a handle if it started on
     * that handle.
     */
    private var canMove : Boolean = false        //是否可以拖动最左侧边线
    private var canMove2 : Boolean = false     //是否可以拖动最右侧边线

    private var screenHeight = 0           //屏幕高度
    private var screenWidth = 0              //屏幕宽度

    init {
        leftRightMargin = 20

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics  = DisplayMetrics()      //屏幕参数
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        val widthPixels = displayMetrics.widthPixels        //屏幕宽度
        val inchPixels = displayMetrics.xdpi                //每英寸的像素
        // xdpi is horizontal pixels per inch. For example, an xdpi of 254 gives xcm = 100 and xmm
        // = 10.
        val xcm = inchPixels/2.54                             //每厘米的像素
        Log.e("MyView","widthPixels==$widthPixels,inchPixels==$inchPixels,xcm==$xcm")

        rulerLength = RULER_COUNT*xcm                   //尺子的长度 ，每厘米的像素x6 即6厘米
        xmm = xcm/10                        //1毫米的像素
        rulerWidth = 2*xcm                 //尺子的宽度， 每厘米的像素x2 即2厘米

        /*----------------设置画笔样式---------------*/
        paintLines.color = Color.BLUE
        paintLines.setAntiAlias(true)
        paintLines.setStyle(Paint.Style.STROKE)             //设置空心（只是描边） 和空心加填充是（Paint.Style.FILL_AND_STROKE）
        paintLines.setStrokeWidth(2f)


        paintText.color = Color.BLUE
        paintText.setAntiAlias(true)
        paintText.setStyle(Paint.Style.FILL)             //设置填充（不会描边）
        paintText.setStrokeWidth(2f)
        paintText.setTextSize(48f)


        paintRuler.color = Color.BLUE
        paintRuler.setAntiAlias(true)
        paintRuler.setStyle(Paint.Style.STROKE)              //设置空心
        paintRuler.setStrokeWidth(4f)


        paintCircle.color = Color.RED
        paintCircle.setAntiAlias(true)
        paintCircle.setStyle(Paint.Style.FILL_AND_STROKE)              //设置实心加描边
        paintCircle.setStrokeWidth(4f)


        paintResult.color = Color.BLACK
        paintResult.setAntiAlias(true)
        paintResult.setStyle(Paint.Style.FILL)             //设置实心
        paintResult.setStrokeWidth(2f)
        paintResult.setTextSize(55f)

    }




    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawOuter(canvas)                                             //画外框

        drawLines(canvas)                                           //画刻度

        // The lines run the full view height. Each handle is centred at height/2 with radius 60,
        // matching the ±60 px hit box tested in onTouchEvent.
        canvas.drawLine(lastX!!,0f,lastX!!,height.toFloat(),paintRuler)     //画第一个边框线

        canvas.drawCircle(lastX!!,(height/2).toFloat(),60f,paintCircle)     //画第一个圆点

        canvas.drawLine(lastX2!!,0f,lastX2!!,height.toFloat(),paintRuler)     //画第二个边框线

        canvas.drawCircle(lastX2!!,(height/2).toFloat(),60f,paintCircle)     //画第二个圆点

        // Dividing the pixel gap by xmm gives millimetres, and dividing by 10 gives centimetres.
        // With xmm = 10, a gap of 500 px gives 50 mm, shown as 5.00cm.
        var length =  abs( (lastX2!! - lastX!!))/xmm/10
        // BigDecimal(Double) holds the exact binary value of the double. setScale(2,
        // ROUND_HALF_UP) then rounds it to two decimal places for display.
        var bigDecimal = BigDecimal(length)
        bigDecimal=bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP)
        // The x coordinate is where the text starts (Paint aligns left by default), so the label
        // begins at the horizontal centre of the view.
        canvas.drawText(bigDecimal.toString()+"cm", (width/2).toFloat(), (height/2+200).toFloat(), paintResult)

    }

    /*----------------画外框的方法---------------*/
    private fun drawOuter(canvas: Canvas?){
        // The frame covers only the top quarter of the view's height.
        canvas?.drawRect(0f,0f,width.toFloat(),(1*height/4).toFloat(),paintRuler)
    }

    /*----------------画线条的方法---------------*/
    private fun drawLines(canvas: Canvas?){
        val rulerLengthInt = rulerLength.toInt()
        // The index i counts millimetres, and tick i is drawn at leftRightMargin + i*xmm.
        for (i in 0..rulerLengthInt){
            var line : Int? = null
            if (i % 10 == 0 ) {                                 //大刻度且有数字
                // Every tenth tick gets the label i/10. Subtracting half the text width centres
                // the label on its tick, and its baseline sits at lineLong + 50 = 150 px.
                val textW = paintText.measureText((i / 10).toString())
                canvas?.drawText((i / 10).toString(), (i*xmm + leftRightMargin-textW/2).toFloat(), lineLong.toFloat() + 50, paintText)
                line = lineLong
            } else if (i % 5 == 0 ) {                           //中刻度
                line = lineMiddle
            } else {                                            //小刻度
                line = lineMin
            }
            // With xmm = 10, tick 15 is drawn at x = 170 with the middle height of 60.
            canvas?.drawLine((leftRightMargin+i*xmm).toFloat(),0f,(leftRightMargin+i*xmm).toFloat(),line.toFloat(),paintLines)
        }
    }

    /*----------------触摸事件的方法---------------*/
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            //ACTION_DOWN
            MotionEvent.ACTION_DOWN -> {
                val x = event.x      //触摸点坐标
                val y = event.y      //注意，这两个值是相对于控件的布局左上角为原点
                // The hit test is a 120 px square around each handle's centre. If the handles
                // overlap, both flags can be true, and one drag then moves both lines to the same
                // x.
                canMove = x <= lastX!! + 60 && x >= lastX!!-60 && y <= height/2 +60 && y >= height/2 -60
                canMove2 = x <= lastX2!! + 60 && x >= lastX2!!-60 && y <= height/2 +60 && y >= height/2 -60
            }

            //ACTION_MOVE
            MotionEvent.ACTION_MOVE -> {
                if (canMove){
                    // The position is not limited while dragging. It is only adjusted on
                    // ACTION_UP.
                    lastX = event.x
                    invalidate()
                }
                if (canMove2){
                    lastX2 = event.x
                    invalidate()
                }
            }

            //ACTION_UP
            MotionEvent.ACTION_UP -> {
                // Moves a line that ended up at or left of the zero tick back onto it. The right
                // side is not limited.
                if (lastX!! <= leftRightMargin){
                    lastX = leftRightMargin.toFloat()
                }
                if (lastX2!! <= leftRightMargin){
                    lastX2 = leftRightMargin.toFloat()
                }
                // Equal positions can arise when both lines are moved to the margin, or when they
                // were dragged together. One second later the second line is shifted 100 px right
                // so the handles can be grabbed separately again.
                if (lastX == lastX2){
                    postDelayed({
                        lastX2= lastX2!!+100
                        invalidate()
                    }, 1000)                     //延迟1s执行
                }
            }
            else ->{

            }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }

    companion object {
        private const val FIRST_LINE_MARGIN = 5f
        private const val LEFT_RIGHT = 10f
        /**
         * Multiplied by pixels per centimetre to give rulerLength in init.
         */
        private const val RULER_COUNT = 6
        private const val RULER_HEIGHT = 70f
    }

}
