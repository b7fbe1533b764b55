/*
 * Shows a health score inside a circular ring: an inflated layout supplies the text views, and
 * onDraw paints a full background ring with a foreground arc over it. startAnimation runs a
 * ValueAnimator from 0 to 1 whose ProgressUpdateListener sets sweepAngle, refreshes the score text
 * and invalidates, so each frame redraws the arc. The mode setter configures the paints and is
 * triggered once by the constructor. onSizeChanged fits the arc to the view. Child lookups go
 * through findCachedView, which the listeners share.
 */
package com.bridazo.test.main.health.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bridazo.test.R
import com.bridazo.test.view.TypefaceTextView
import com.weldeza.sports.ads.ViewUtils
import java.util.HashMap

class HealthCircleView : ConstraintLayout {

    interface AnimationCallback {
        fun onFinished()
        fun onScoreReady(score: String)
        fun onProgress(progress: Float)
    }

    private val bgPaint = Paint()
    private val fgPaint = Paint()
    private val arcBounds = RectF()
    /**
     * Degrees of the foreground arc, written by ProgressUpdateListener; 0 draws nothing and 360
     * draws a full ring.
     */
    internal var sweepAngle = 0f
    var progress = 0f
    var animator: ValueAnimator? = null
    /**
     * AnimationEndListener reads this to choose between onFinished and onScoreReady.
     */
    var animating = false
    private var targetValue = 0
    private var viewCache: HashMap<Int, View>? = null

    // Looks up child views by id once and caches them for later calls.
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!![id] ?: findViewById<View>(id).also { viewCache!![id] = it }
    }

    /**
     * Each assignment reapplies the paint setup; 0 gives an 8dp background ring, and 1 gives a 2dp
     * ring, white text, alternate title views and a fixed 160dp size.
     */
    var mode: Int = 0
        set(value) {
            field = value
            bgPaint.style = Paint.Style.STROKE
            fgPaint.style = Paint.Style.STROKE
            bgPaint.isAntiAlias = true
            fgPaint.isAntiAlias = true
            fgPaint.color = ContextCompat.getColor(context, R.color.health_circle_fg)
            fgPaint.strokeCap = Paint.Cap.ROUND
            fgPaint.strokeWidth = ViewUtils.dpToPx(8).toFloat()
            when (mode) {
                0 -> {
                    bgPaint.color = ContextCompat.getColor(context, R.color.health_circle_bg)
                    bgPaint.strokeWidth = ViewUtils.dpToPx(8).toFloat()
                }
                1 -> {
                    bgPaint.color = ContextCompat.getColor(context, R.color.health_circle_bg_test)
                    bgPaint.strokeWidth = ViewUtils.dpToPx(2).toFloat()
                    findCachedView(R.id.healthCircleTitle)?.visibility = View.GONE
                    findCachedView(R.id.healthCircleTitleT)?.visibility = View.VISIBLE
                    findCachedView(R.id.healthCircleSubtitleT)?.visibility = View.VISIBLE
                    (findCachedView(R.id.healthCircleScore) as? TypefaceTextView)?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    (findCachedView(R.id.healthCircleTitleT) as? TextView)?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    (findCachedView(R.id.healthCircleSubtitleT) as? TextView)?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    // This cast throws if the score view is missing or has no ConstraintLayout
                    // params; a bias of 0.4 lifts the score above centre.
                    val sp = (findCachedView(R.id.healthCircleScore) as? TypefaceTextView)?.layoutParams as ConstraintLayout.LayoutParams
                    sp.verticalBias = 0.4f
                    // This needs layout params already assigned, so mode 1 works only after the
                    // view has them.
                    layoutParams.width = ViewUtils.dpToPx(160)
                    layoutParams.height = ViewUtils.dpToPx(160)
                    val root = findCachedView(R.id.rootLayout) as ConstraintLayout
                    root.layoutParams.width = ViewUtils.dpToPx(160)
                    root.layoutParams.height = ViewUtils.dpToPx(160)
                }
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_health_circle_view, this)
        // ViewGroups skip onDraw by default, so without this the rings would never appear.
        setWillNotDraw(false)
        // Runs the setter with the default 0 so the paints are ready before the first draw.
        mode = mode
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Insets the bounds by half the 8dp stroke so the stroke is not clipped; if dpToPx(8)
        // returns 24, a 480px view gets bounds from 12 to 468.
        val pad = ViewUtils.dpToPx(8) / 2f
        arcBounds.set(pad, pad, (width - pad), (height - pad))
    }

    fun startAnimation(duration: Long, targetScore: Int) {
        if (animating) return
        targetValue = targetScore
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener(
                ProgressUpdateListener(
                    animator = this@apply,
                    view = this@HealthCircleView,
                    callback = null
                )
            )
            start()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawArc(arcBounds, -0f, 360f, false, bgPaint)
        // The arc starts at 180 degrees, the left side, and sweeps clockwise.
        canvas?.drawArc(arcBounds, 180f, sweepAngle, false, fgPaint)
    }

    companion object
}
