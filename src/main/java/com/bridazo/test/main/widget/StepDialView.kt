/*
 * Draws a step-count dial: a 240° arc open at the bottom, split into 20 ticks of 500 steps up to
 * 10000. On top of that it draws a progress arc, a marker oval at the progress end, labels at the
 * 0/1000/3000/5000/8000/10000 marks, and centred text for the count and the next reward level.
 * updateStepCount picks the next level and hands the new total to animateCurrentStepCount, which
 * animates animCurrentStepCount with a ValueAnimator and invalidates on each frame. draw reads
 * animCurrentStepCount for the arc, ticks and label colours but currentStepCount for the printed
 * number, so the number jumps to its target while the dial catches up. onSizeChanged builds the
 * rectangles and tick endpoints that draw needs, so it has to run first.
 */
package com.bridazo.test.main.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.util.AttributeSet
import android.view.View
import com.bridazo.test.R
import com.weldeza.sports.ads.TypefaceCache
import com.weldeza.sports.ads.ViewUtils

class StepDialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /**
     * Angles follow Canvas.drawArc: 0° is 3 o'clock and angles grow clockwise, so 150° through
     * 390° (30°) leaves a 120° gap at the bottom.
     */
    private val arcStartAngle = 150f
    private val arcSweepAngle = 240f
    /**踩一个格子的步数*/
    private val steps = 500
    private val totalSteps = 10000
    /**
     * 20 ticks of 12° each (240 / 20); the tick loop in draw runs 0..20, so 21 tick lines cover
     * both arc ends.
     */
    private var tickCount = totalSteps / steps
    private var degreesPerTick = arcSweepAngle / tickCount
    /**
     * Tick indices whose lines are drawn wider and get labels; multiplied by steps they are 0,
     * 1000, 3000, 5000, 8000 and 10000, the same levels updateStepCount uses.
     */
    private val significantTicks = intArrayOf(0, 2, 6, 10, 16, 20)
    /**
     * The two arc ends: their base line takes the track colour, a reached end turns primary along
     * the whole tick, and their labels sit further in.
     */
    private val largeTicks = intArrayOf(0, 20)

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ovalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textRect = Rect()
    private var centerX: Float = 0.toFloat()
    private var centerY: Float = 0.toFloat()
    private var radius: Float = 0.toFloat()
    private var inRadius = 0f

    private var backgroundArcColor: Int
    private var arcPrimaryColor: Int
    private var lineColorBottom: Int
    private var lineColorTop: Int
    private var textColor: Int
    private var textColorPrimary: Int

    /**
     * Set only in onSizeChanged; reading them in draw before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rectF: RectF
    private lateinit var inRectF: RectF
    private lateinit var oval: RectF

    /**
     * Tick endpoints along the horizontal radius to the left of the centre; draw rotates the
     * canvas to place each tick.
     */
    private lateinit var positions: FloatArray
    private lateinit var positionsSmall: FloatArray

    private var arcWidthOut: Float = 0.toFloat()
    private var arcWidthInner: Float = 0.toFloat()
    private var whiteRingWidth: Float = 0.toFloat()
    private var tickLineHigh: Float = 0.toFloat()
    private var tickWidthSmall: Float = 0.toFloat()
    private var tickWidthBig: Float = 0.toFloat()
    private var primaryRadius: Float = 0.toFloat()
    private var ovalHeight: Float = 0.toFloat()

    /**
     * Printed as the big number; animateCurrentStepCount sets it to the target at once.
     */
    var currentStepCount: Int = 0
    /**
     * Drives the arc, ticks and label colours; draw clamps anything above totalSteps.
     */
    var animCurrentStepCount: Int = 0// 已经运动的步数
    var stepCount: Int = 0// 总步数

    /** 下次阶段奖励, 非小于后无奖励  */
    var nextStepCountLevel: Int = 0

    init {

        backgroundArcColor = ContextCompat.getColor(context, R.color.step_ring_background)
        arcPrimaryColor = ContextCompat.getColor(context, R.color.primary_green)
        lineColorBottom = ContextCompat.getColor(context, R.color.step_line_background)
        lineColorTop = ContextCompat.getColor(context, R.color.step_line_foreground)
        textColorPrimary = ContextCompat.getColor(context, R.color.primary_green20_transparent)
        textColor = ContextCompat.getColor(context, R.color.black_20_transparent)


        arcWidthOut = ViewUtils.legacyDpToPx(2f)
        arcWidthInner = ViewUtils.legacyDpToPx(8f)
        whiteRingWidth = ViewUtils.legacyDpToPx(6f)
        tickLineHigh = ViewUtils.legacyDpToPx(20f)
        tickWidthSmall = ViewUtils.legacyDpToPx(1f)
        tickWidthBig = ViewUtils.legacyDpToPx(2f)
        primaryRadius = ViewUtils.legacyDpToPx(9f)
        ovalHeight = ViewUtils.legacyDpToPx(5f)


        arcPaint.style = Paint.Style.STROKE
        linePaint.style = Paint.Style.STROKE
        ovalPaint.color = ContextCompat.getColor(context, R.color.primary_green)
        // The shadow uses ovalHeight as its blur radius and the same green, offset 1px right and
        // down.
        ovalPaint.setShadowLayer(ovalHeight, 1f, 1f, ContextCompat.getColor(context, R.color.primary_green))
    }

    /**
     * Passes animCurrentStepCount + steps as the target, so from updateStepCount the target is
     * exactly the new stepCount, whatever value the animation has reached.
     */
    private fun addSteps(steps: Int) {
        animateCurrentStepCount(animCurrentStepCount + steps)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        arcPaint.color = backgroundArcColor
        arcPaint.strokeWidth = arcWidthOut
        // Grey track first: a thin stroke on the outer rectangle and a thick one on the inner,
        // both over the full 240°.
        canvas.drawArc(rectF, arcStartAngle, arcSweepAngle, false, arcPaint)
        arcPaint.strokeWidth = arcWidthInner
        canvas.drawArc(inRectF, arcStartAngle, arcSweepAngle, false, arcPaint)

        // Progress angle in proportion to totalSteps, e.g. 2600 steps gives 2600 * 240 / 10000 =
        // 62.4°; a count of 0 or below skips the progress strokes.
        val sweepAngle = if (animCurrentStepCount > totalSteps) {
            arcSweepAngle
        } else {
            animCurrentStepCount * arcSweepAngle / totalSteps
        }
        if (sweepAngle > 0) {
            arcPaint.color = arcPrimaryColor
            arcPaint.strokeWidth = arcWidthOut
            canvas.drawArc(rectF, arcStartAngle, sweepAngle, false, arcPaint)
            arcPaint.strokeWidth = arcWidthInner
            canvas.drawArc(inRectF, arcStartAngle, sweepAngle, false, arcPaint)
        }

        // 330° puts the tick line, which points left (180°) from the centre, at 180 + 330 = 510 =
        // 150°, the arc start; tick 20 lands at 150 + 240 = 390 = 30°, the arc end.
        var bottomAngle = 180f + arcStartAngle
        // Index of the last reached tick: 2600 / 500 = 5, so ticks 0 through 5 are lit; capped at
        // 20.
        val significant = if (animCurrentStepCount > totalSteps) {
            totalSteps / steps
        } else {
            animCurrentStepCount / steps
        }

        canvas.save()
        // The oval is built at 12 o'clock (270°); rotating by 240 + sweep moves it to 270 + 240 +
        // sweep = 150 + sweep, the end of the progress arc.
        canvas.rotate(90f + arcStartAngle + sweepAngle, centerX, centerY)
        canvas.drawOval(oval, ovalPaint)
        canvas.restore()

        for (i in 0..tickCount) {

            canvas.save()
            canvas.rotate(bottomAngle, centerX, centerY)

            // Every tick is drawn in its base colour first; reached ones are drawn over below.
            linePaint.strokeWidth = if (i in (significantTicks)) tickWidthBig else tickWidthSmall
            linePaint.color = if (i in (largeTicks)) backgroundArcColor else lineColorBottom
            canvas.drawLines(positions, linePaint)

            // Reached end ticks are redrawn in full in the primary colour; other reached ticks get
            // only the short positionsSmall segment, which spans the thick inner arc's width.
            if (i <= significant) {
                if (i in (largeTicks)) {
                    linePaint.color = arcPrimaryColor
                    canvas.drawLines(positions, linePaint)
                } else {
                    linePaint.color = lineColorTop
                    canvas.drawLines(positionsSmall, linePaint)
                }
            }

            // The rotation is rebuilt from bottomAngle on each pass, because restore drops the
            // previous one.
            bottomAngle += degreesPerTick
            canvas.restore()
        }

        canvas.save()
        canvas.translate(centerX, centerY)
        // textPaint is shared by every text step, so each one resets typeface, size and colour;
        // the count below switches to a custom font.
        textPaint.typeface = null
        textPaint.textSize = ViewUtils.legacyDpToPx(8f)
        var distance: Float

        // Walks the full circle in 12° steps while the canvas rotation accumulates; the canvas +y
        // axis points to 90°, and 90 + 5 * 12 = 150° is the arc start, so offset = i - 5 maps i =
        // 5..25 to tick indices 0..20.
        for (i in 0..29) {
            val offset = i - 5
            if (offset in (significantTicks)) {
                canvas.save()

                val indicatorStepCount = offset * steps
                val indicatorText = indicatorStepCount.toString()
                textPaint.color = if (animCurrentStepCount >= indicatorStepCount) {
                    textColorPrimary
                } else {
                    textColor
                }

                // The zero mark is printed as "1"; its colour check still uses indicatorStepCount
                // 0.
                val moveText = if (indicatorText == "0") "1" else indicatorText
                textPaint.getTextBounds(moveText, 0, moveText.length, textRect)
                distance = ViewUtils.legacyDpToPx(if (offset in (largeTicks)) 24f else 16f)
                // Moves along the rotated +y axis to inRadius minus the gap and the text height,
                // so labels sit inside the ticks, and further in beside the long end ticks.
                canvas.translate(0f, inRadius - distance - textRect.height())
                // Cancels the i * 12° already applied, so each label is drawn upright; the offsets
                // passed to drawText centre the text bounds on that point.
                canvas.rotate(i * -12f)
                canvas.drawText(moveText, -(textRect.right + textRect.left) / 2f, -(textRect.bottom + textRect.top) / 2f, textPaint)
                canvas.restore()
            }
            canvas.rotate(12f)
        }
        canvas.restore()

        // The three centred lines use fixed y positions measured from the view's top, not from
        // centerY.
        val text = context.getString(R.string.today_step)
        textPaint.typeface = null
        textPaint.textSize = ViewUtils.legacyDpToPx(14f)
        textPaint.color = ContextCompat.getColor(context, R.color.primary_black_100_transparent)
        textPaint.getTextBounds(text, 0, text.length, textRect)
        val x = centerX - (textRect.right - textRect.left) / 2f
        canvas.drawText(text, x, ViewUtils.legacyDpToPx(72f), textPaint)


        val text2 = currentStepCount.toString()
        textPaint.textSize = ViewUtils.legacyDpToPx(36f)
        textPaint.typeface = TypefaceCache.loadTypeface(context, "fonts/din_bold.otf")
        textPaint.color = ContextCompat.getColor(context, R.color.primary_black_100_transparent)
        textPaint.getTextBounds(text2, 0, text2.length, textRect)
        val x2 = centerX - (textRect.right - textRect.left) / 2f
        canvas.drawText(text2, x2, ViewUtils.legacyDpToPx(112f), textPaint)

        if (nextStepCountLevel > 0) {
            val text3 = context.getString(R.string.text_reward_step, nextStepCountLevel)
            textPaint.typeface = null
            textPaint.textSize = ViewUtils.legacyDpToPx(12f)
            textPaint.color = ContextCompat.getColor(context, R.color.primary_black_50_transparent)
            textPaint.getTextBounds(text3, 0, text3.length, textRect)
            val x3 = centerX - (textRect.right - textRect.left) / 2f
            canvas.drawText(text3, x3, ViewUtils.legacyDpToPx(138f), textPaint)
        }
    }

    fun updateStepCount(stepCount: Int) {
        this.stepCount = stepCount

        // Branches are tested top-down and the first match wins: e.g. 4200 fails the 8000 and 5000
        // branches and matches the 3000 one, giving 5000; under 1000 gives 1000.
        when {
            // 8000..9999 aims at 10000; at 10000 or more there is no next level, so it is 0.
            stepCount >= 1000 && stepCount >= 3000 && stepCount >= 5000 && stepCount >= 8000 -> {
                nextStepCountLevel = if (stepCount < 10000) 10000 else 0
            }

            stepCount >= 1000 && stepCount >= 3000 && stepCount >= 5000 -> nextStepCountLevel = 8000
            stepCount >= 1000 && stepCount >= 3000 -> nextStepCountLevel = 5000
            stepCount >= 1000 -> nextStepCountLevel = 3000
            else -> nextStepCountLevel = 1000
        }

        // The dial moves from the count it shows to the new one.
        addSteps(stepCount - animCurrentStepCount)
    }

    fun animateCurrentStepCount(currentStepCount: Int) {
        this.currentStepCount = currentStepCount

        // 如果超过指定步数则立即改变步数状态不执行动画
        if (this.animCurrentStepCount >= totalSteps) {
            this.animCurrentStepCount = currentStepCount
            invalidate()
            return
        }

        // Animates from the value drawn now to the target capped at totalSteps, e.g. 3000 → 12000
        // runs from 3000 to 10000 while currentStepCount already reads 12000; the next call then
        // takes the branch above.
        val valueAnimator = ValueAnimator.ofInt(this.animCurrentStepCount, if (currentStepCount > totalSteps) totalSteps else currentStepCount)
        valueAnimator.addUpdateListener { valueAnimator1 ->
            animCurrentStepCount = valueAnimator1.animatedValue as Int
            invalidate()
        }
        valueAnimator.duration = 400
        valueAnimator.interpolator = FastOutSlowInInterpolator()
        valueAnimator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        centerX = w / 2f
        centerY = h / 2f
        // The ovalHeight / 2 margin keeps the marker oval, which is centred on the outer stroke,
        // inside the view.
        radius = (Math.min(w, h) / 2f) - ovalHeight / 2f
        // The inner ring's outer edge, whiteRingWidth plus half the inner stroke in from radius;
        // inRectF is inset a further half stroke, so that stroke spans inRadius - arcWidthInner to
        // inRadius.
        inRadius = radius - whiteRingWidth - arcWidthInner / 2f

        // Inset by half the stroke so the outer stroke lies just inside radius.
        rectF = RectF(centerX - radius + arcWidthOut / 2f, centerY - radius + arcWidthOut / 2f, centerX + radius - arcWidthOut / 2f, centerY + radius - arcWidthOut / 2f)
        inRectF = RectF(centerX - inRadius + arcWidthInner / 2f, centerY - inRadius + arcWidthInner / 2f, centerX + inRadius - arcWidthInner / 2f, centerY + inRadius - arcWidthInner / 2f)
        // A primaryRadius-wide, ovalHeight-tall oval centred on the outer stroke's centre line,
        // directly above the centre.
        oval = RectF(centerX - primaryRadius / 2f, centerY - radius - ovalHeight / 2f + arcWidthOut / 2f, centerX + primaryRadius / 2f, centerY - radius + ovalHeight / 2f + arcWidthOut / 2f)

        // Tick lines start at inRadius, the inner ring's outer edge, and run tickLineHigh toward
        // the centre.
        positions = floatArrayOf(centerX - inRadius, centerY, centerX - inRadius + tickLineHigh, centerY)
        positionsSmall = floatArrayOf(centerX - inRadius, centerY, centerX - inRadius + arcWidthInner, centerY)
    }
}
