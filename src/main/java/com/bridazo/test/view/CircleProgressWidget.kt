/*
 * Draws a circular progress ring over a shadowed white disc, with a bonus icon, a coin icon and a
 * reward text, on top of an inflated layout that holds a step counter. startAnimation sweeps the
 * arc from pausedFraction to a full turn over up to 30 seconds. pauseAnimation stores the value
 * reached so that a later start resumes from there, and setByStep places the arc at a step without
 * animating. The listener classes write into the shared internal fields (ratios, rectangles,
 * paints, nowSweepAngle) and call invalidate, and onDraw only reads those fields.
 * playEntryAnimation chains a 500 ms pop-in, a 300 ms pause and a 500 ms fade-out, whose end
 * listener resets the arc and reports through the step callback or the pending-task callback.
 */
package com.bridazo.test.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.bridazo.test.R
import com.weldeza.sports.ads.ViewUtils

class CircleProgressWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    interface ProcessPendingTaskCallback {
        fun execute()
    }

    interface RecordFinishedStepCallback {
        fun onStepRecorded(stepIndex: Int)
    }

    interface AnimatorCallback {
        fun onFinished()
    }

    companion object

    /**
     * Run by SweepEndListener when the ring resets and stepMode is off.
     */
    @JvmField internal var processPendingTaskCallback: ProcessPendingTaskCallback? = null
    /**
     * StepEndListener passes it the step index for steps before the last, and SweepEndListener
     * passes it 0 in step mode.
     */
    internal var recordFinishedStepCallback: RecordFinishedStepCallback? = null
    /**
     * Notified when the startAnimation sweep completes or the last step ends; a pause does not
     * notify it.
     */
    internal var animatorCallback: AnimatorCallback? = null

    /**
     * Holds the animator started last; startAnimation, playEntryAnimation and startSweepAnimation
     * each replace it, and pauseAnimation cancels only this one.
     */
    @JvmField var animator: ValueAnimator? = null

    /**
     * True only while a sweep runs; end listeners read it to tell a pause-cancel from a real
     * finish.
     */
    @JvmField var animating = false
    var pausedFraction = 0F //暂停时的动画进度
    /**
     * Degrees drawn clockwise from the left side of the ring; 360 is a full circle.
     */
    var nowSweepAngle = 0F //当前动画弧度

    private val bgPaint = Paint()
    internal val progressPaint = Paint()
    private val bonusIconPaint = Paint()
    internal val coinIconPaint = Paint()
    internal val textPaint = TextPaint()

    internal val progressRect = RectF()
    private val bonusIconSrc = Rect()
    private val coinIconSrc = Rect()
    internal val bonusIconDst = RectF()
    internal val coinIconDst = RectF()
    private val bonusIcon = ViewUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_circle_widget_bonus))
    private val coinIcon = ViewUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_circle_widget_coin))
    internal val iconPadding = ViewUtils.dpToPx(11)
    internal var strokeWidth = 5f
    /**
     * Half the stroke in pixels; the arc box is inset by it so the stroke stays inside the disc,
     * and it must be recomputed whenever strokeWidth changes.
     */
    internal var halfStroke = ViewUtils.dpToPx(strokeWidth) / 2F

    /**
     * Diameter of the disc and arc box as a fraction of the view; 0.8 leaves a 10% margin on each
     * side.
     */
    internal var sizeRatio = 0.8f
    internal var textSizeRatio = 0.8f
    private var rewardText = "+50"
    private var textPosition = 0f to 0f

    @JvmField internal var stepCount = 5
    internal var stepMode = false

    init {
        View.inflate(context, R.layout.layout_circle_progress_widget, this)
        // A ViewGroup skips onDraw by default, so without this the ring would not be drawn.
        setWillNotDraw(false)

        // Indices 0 and 1 follow the order of the CircleProgressWidget styleable array; step mode
        // defaults to off and the step count to 5.
        val attributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressWidget)
        stepMode = attributes.getBoolean(0, false)
        stepCount = attributes.getInt(1, 5)
        attributes.recycle()

        bgPaint.style = Paint.Style.FILL
        progressPaint.style = Paint.Style.STROKE
        textPaint.style = Paint.Style.FILL

        bgPaint.isAntiAlias = true
        progressPaint.isAntiAlias = true
        textPaint.isAntiAlias = true
        bonusIconPaint.isAntiAlias = true
        coinIconPaint.isAntiAlias = true

        progressPaint.color = ContextCompat.getColor(getContext(), R.color.health_circle_fg)
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.strokeWidth = ViewUtils.dpToPx(strokeWidth)

        bgPaint.color = ContextCompat.getColor(getContext(), R.color.white)
        textPaint.color = ContextCompat.getColor(getContext(), R.color.progress_reward_coin)
        bgPaint.setShadowLayer(8F, 0F, 3F, ContextCompat.getColor(getContext(), R.color.progress_shadow))

        // Software layer so the shadow on bgPaint is rendered around the disc, which hardware
        // drawing of shapes skips on older API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, bgPaint)
        bonusIconPaint.isFilterBitmap = true
        bonusIconPaint.isDither = true
        bonusIconPaint.alpha = 255
        coinIconPaint.isFilterBitmap = true
        coinIconPaint.isDither = true
        coinIconPaint.alpha = 255
        coinIconPaint.alpha = 0 //先隐藏

        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = 32f
        textPaint.typeface = Typeface.create(Typeface.createFromAsset(context.assets, "fonts/din_bold.otf"), Typeface.BOLD)
        textPaint.alpha = 0 //先隐藏
    }

    fun startAnimation() {
        // A second call while running is ignored, so no second animator is created.
        if (animating) {
            return
        }

        // Starts at the stored fraction and scales the 30 s to what is left: pausedFraction 0.4
        // gives 18000 ms for the remaining 0.6.
        animator = ValueAnimator.ofFloat(pausedFraction, 1F).apply {
            duration = ((1F - pausedFraction) * (30 * 1000)).toLong()
            addUpdateListener(SweepUpdateListener(this, this@CircleProgressWidget))
            addListener(object : AnimatorListenerAdapter() {
                // cancel also fires onAnimationEnd, and pauseAnimation clears animating first, so
                // this guard keeps a pause from being reported as completion.
                override fun onAnimationEnd(animation: Animator?) {
                    //停止后
                    if (!animating) {
                        return
                    }

                    animatorCallback?.onFinished()
                    animating = false
                    pausedFraction = 0F //动画全部完成切换后重置
                }
            })
            start()
        }

        animating = true
    }

    fun pauseAnimation() {
        if (!animating) {
            return
        }

        animator?.let {
            // animatedValue rather than animatedFraction, because the range starts at
            // pausedFraction, so the value is the overall progress.
            pausedFraction = it.animatedValue as Float //记录当前进度
            animating = false
            it.cancel()
        }

    }

    override fun onDraw(canvas: Canvas?) {
        // The radius uses the same sizeRatio as progressRect, and the arc starts at 180 degrees,
        // the left edge.
        canvas?.drawCircle(width / 2F, height / 2F, width * sizeRatio / 2F, bgPaint)
        canvas?.drawArc(progressRect, 180F, nowSweepAngle, false, progressPaint)
        canvas?.drawBitmap(bonusIcon, bonusIconSrc, bonusIconDst, bonusIconPaint)
        canvas?.drawBitmap(coinIcon, coinIconSrc, coinIconDst, coinIconPaint)
        canvas?.drawText(rewardText, textPosition.first, textPosition.second, textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: width 200 and sizeRatio 0.8 give left 20 + halfStroke and right 180 -
        // halfStroke, so the stroke's outer edge meets the disc edge.
        progressRect.set((width * (1F - sizeRatio) / 2F) + halfStroke, (height * (1F - sizeRatio) / 2F) + halfStroke, (width * (0.5F + (sizeRatio / 2))) - halfStroke, (height * (0.5F + (sizeRatio / 2))) - halfStroke)
        bonusIconSrc.set(0, 0, bonusIcon.width, bonusIcon.height)
        coinIconSrc.set(0, 0, coinIcon.width, coinIcon.height)
        // The bonus icon fills the disc box minus iconPadding; the coin box uses textSizeRatio, so
        // the entry animation can grow it separately.
        bonusIconDst.set((w * (1F - sizeRatio) / 2F) + iconPadding, (h * (1F - sizeRatio) / 2F) + iconPadding, (w * (0.5F + (sizeRatio / 2))) - iconPadding, (h * (0.5F + (sizeRatio / 2))) - iconPadding)
        coinIconDst.set((w * (1F - textSizeRatio) / 2F) + iconPadding, (h * (1F - textSizeRatio) / 2F) + iconPadding, (w * (0.5F + (textSizeRatio / 2))) - iconPadding, (h * (0.5F + (textSizeRatio / 2))) - iconPadding)
        // ascent is negative, so subtracting half of descent+ascent lowers the baseline to centre
        // the glyphs: ascent -30 and descent 8 put it 11 px below h/2.
        textPosition = w / 2F to (h / 2) - (textPaint.descent() + textPaint.ascent()) / 2
    }

    fun playEntryAnimation() {
        animator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 500
            // Makes the coin icon visible; FadeOutUpdateListener later fades it back to 0.
            coinIconPaint.alpha = 255
            addUpdateListener(EntryUpdateListener(this, this@CircleProgressWidget))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // onAnimationEnd also fires after a cancel, so a cancelled entry animation
                    // still schedules the fade-out.
                    postDelayed({ startSweepAnimation() }, 300L)
                }
            })
            start()
        }
    }

    private fun startSweepAnimation() {
        animator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 500
            addUpdateListener(FadeOutUpdateListener(this, this@CircleProgressWidget))
            addListener(SweepEndListener(this@CircleProgressWidget))
            start()
        }
    }

    fun setAnimatorCallback(callback: AnimatorCallback?) {
        animatorCallback = callback
    }

    fun setByStep(step: Int) {
        // Example: step 2 of 5 gives 144 degrees and pausedFraction 0.4, so a following
        // startAnimation continues from there.
        nowSweepAngle = 360f * step / stepCount
        pausedFraction = step.toFloat() / stepCount

        // Reveals the step-counter views of the inflated layout.
        findViewById<View>(R.id.progressStepCountBg)?.visibility = View.VISIBLE
        findViewById<View>(R.id.progressStepCountFg)?.visibility = View.VISIBLE
        findViewById<TypefaceTextView>(R.id.progressStepCountText)?.visibility = View.VISIBLE

        val str = "$step/$stepCount"
        findViewById<TypefaceTextView>(R.id.progressStepCountText)?.text = str
    }

    fun setProcessPendingTaskCallback(callback: ProcessPendingTaskCallback) {
        processPendingTaskCallback = callback
    }

    fun setRecordFinishedStepCallback(callback: RecordFinishedStepCallback) {
        recordFinishedStepCallback = callback
    }

    fun setRewardedCoin(rewardCoin: Int) {
        rewardText = "+$rewardCoin"
    }
}
