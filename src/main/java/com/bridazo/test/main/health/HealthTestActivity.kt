package com.bridazo.test.main.health

import android.animation.ValueAnimator
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.TextView
import com.bridazo.test.HSAppCompatActivity
import com.bridazo.test.R

class HealthTestActivity : HSAppCompatActivity() {

    private var scrolled = false
    private var camera: Camera? = null
    private var cameraPreview : com.weldeza.sports.ads.CameraPreview? = null

    private val resultPairs: ArrayList<Pair<Int, Int>> = ArrayList()
    private val results: ArrayList<Int> = ArrayList(7)
    private var testFlags: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_test)
        com.weldeza.sports.ads.StatusBarUtils.setTransparentStatusBar(this)
        com.weldeza.sports.ads.StatusBarUtils.setTranslucentStatusBarView(this)
        val healthCircle = findViewById<com.bridazo.test.main.health.view.HealthCircleView>(R.id.healthCircleTest)
        healthCircle?.mode = 1
        val scrollingList = findViewById<com.bridazo.test.view.BackgroundRecyclerView>(R.id.healthScrollingLine)
        val layoutManager = com.bridazo.test.main.walk.adapter.ScrollerLinearLayoutManager(scrollingList.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        scrollingList.layoutManager = layoutManager
        scrollingList.adapter = com.weldeza.sports.ads.PageListAdapter(
            if (System.currentTimeMillis() % 2 == 0L) R.layout.scrolling_background_health_type_1
            else R.layout.scrolling_background_health_type_2
        )
        camera = openFlashCamera()
        if (camera != null) {
            cameraPreview = com.weldeza.sports.ads.CameraPreview(this, camera!!)
        }
        cameraPreview?.let { findViewById<FrameLayout>(R.id.preview).addView(it) }
        cameraPreview?.setCamTestCallback(CamTestListener())
        com.weldeza.sports.ads.AnalyticsEvents.logEvent("HealthCheck_Start")

        // Low nibble: which of the four items may be reported wrong; 0x10 / 0x20: which range was picked.
        testFlags = 0
        val morning = System.currentTimeMillis() % 2 == 0L
        if (morning) {
            testFlags = testFlags or (1..4).random()
        }

        for (i in 1..5) {
            results.add(0)
        }

        // Each pair is (factor, offset) applied to the final random value of the item.
        val branch1 = if ((testFlags and 0xF) == 1) {
            pickRandomItem(
                0 to com.weldeza.sports.ads.HealthHistoryStore.getHeartRateDeepSleep().random(),
                0 to com.weldeza.sports.ads.HealthHistoryStore.getHeartRateActive().random()
            )
        } else {
            1 to 0
        }
        resultPairs.add(branch1)

        val branch2 = if ((testFlags and 0xF) == 2) {
            pickRandomItem(
                0 to com.weldeza.sports.ads.HealthHistoryStore.getPressureSlightlyHigh().random(),
                0 to com.weldeza.sports.ads.HealthHistoryStore.getPressureVeryHigh().random()
            )
        } else {
            1 to 0
        }
        resultPairs.add(branch2)

        val branch3 = if ((testFlags and 0xF) == 3) {
            pickRandomItem(
                0 to com.weldeza.sports.ads.HealthHistoryStore.getDiastolicLow().random(),
                0 to com.weldeza.sports.ads.HealthHistoryStore.getDiastolicHigh().random()
            )
        } else {
            1 to 0
        }
        resultPairs.add(branch3)

        val branch4 = if ((testFlags and 0xF) == 4) {
            pickRandomItem(
                0 to com.weldeza.sports.ads.HealthHistoryStore.getBreathRateSleep().random(),
                0 to com.weldeza.sports.ads.HealthHistoryStore.getBreathRateActive().random()
            )
        } else {
            1 to 0
        }
        resultPairs.add(branch4)

        val base = if (morning) {
            com.weldeza.sports.ads.HealthHistoryStore.getSpO2Low().random()
        } else {
            com.weldeza.sports.ads.HealthHistoryStore.getSpO2Normal().random()
        }
        resultPairs.add(1 to base)
        results.add(testFlags)
        findViewById<AppCompatImageView>(R.id.healthTestBack)?.setOnClickListener {
            finish()
        }
    }

    private fun pickRandomItem(primary: Pair<Int, Int>, secondary: Pair<Int, Int>): Pair<Int, Int> {
        return if (System.currentTimeMillis() % 2 == 0L) {
            testFlags = testFlags or 0x10
            primary
        } else {
            testFlags = testFlags or 0x20
            secondary
        }
    }

    private fun openFlashCamera(): Camera? {
        var camera: Camera? = null
        try {
            camera = Camera.open()
            val params = camera?.parameters
            params?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            camera?.parameters = params
        } catch (e: java.lang.Exception) {
            camera?.release()
            camera = null
        }
        return camera
    }

    inner class CamTestListener : com.weldeza.sports.ads.CameraPreview.FrameCallback {

        override fun onLuminance(level: Int) {
            if (level > 200 && !findViewById<com.bridazo.test.main.health.view.HealthCircleView>(R.id.healthCircleTest).animating) {
                if (!scrolled) {
                    findViewById<com.bridazo.test.view.BackgroundRecyclerView>(R.id.healthScrollingLine).smoothScrollToPosition(50)
                    scrolled = true
                }
                val indicatorCircle = findViewById<com.bridazo.test.main.health.view.HealthCircleView>(R.id.healthCircleTest)
                val callback = HealthCircleListener()
                // Run the progress animation from the current progress to the end.
                if (!indicatorCircle.animating) {
                    indicatorCircle.animator = ValueAnimator.ofFloat(indicatorCircle.progress, 1.0f)
                    val animator = indicatorCircle.animator
                    if (animator != null) {
                        animator.duration = ((1.0f - indicatorCircle.progress) * 8000.0f).toLong()
                        animator.addUpdateListener(
                            com.bridazo.test.main.health.view.ProgressUpdateListener(animator, indicatorCircle, callback)
                        )
                        animator.addListener(
                            com.bridazo.test.main.health.view.AnimationEndListener(animator, indicatorCircle, callback)
                        )
                        animator.start()
                        indicatorCircle.animating = true
                    }
                }
            } else if (level <= 200 && findViewById<com.bridazo.test.main.health.view.HealthCircleView>(R.id.healthCircleTest).animating) {
                findViewById<com.bridazo.test.view.BackgroundRecyclerView>(R.id.healthScrollingLine).stopScroll()
                scrolled = false
                val indicatorCircle = findViewById<com.bridazo.test.main.health.view.HealthCircleView>(R.id.healthCircleTest)
                // Pause: keep the reached progress and cancel the animation.
                if (indicatorCircle.animating) {
                    val animator = indicatorCircle.animator
                    if (animator != null) {
                        indicatorCircle.progress = animator.animatedValue as Float
                        indicatorCircle.animating = false
                        animator.cancel()
                    }
                }
            }
        }

        inner class HealthCircleListener : com.bridazo.test.main.health.view.HealthCircleView.AnimationCallback {
            override fun onProgress(progress: Float) {
                findViewById<TextView>(R.id.tipHealthTest)?.text = resources.getString(R.string.health_test_tip_alt)
                results[0] = com.weldeza.sports.ads.HealthHistoryStore.getHeartRateIdle().random()
                results[1] = com.weldeza.sports.ads.HealthHistoryStore.getPressureHigh().random()
                results[2] = com.weldeza.sports.ads.HealthHistoryStore.getPressureMedium().random()
                results[3] = com.weldeza.sports.ads.HealthHistoryStore.getBreathRateNormal().random()
                val pressure = "${results[1]}/${results[2]}"
                if ((progress * 100).toInt() % 5 == 0) {
                    findViewById<TextView>(R.id.dataBreathRateTest)?.text = results[3].toString()
                    findViewById<TextView>(R.id.dataPressureTest)?.text = pressure
                    findViewById<TextView>(R.id.dataSpO2Test)?.text = "99"
                }
            }

            override fun onFinished() {
                findViewById<TextView>(R.id.tipHealthTest)?.text = resources.getString(R.string.health_test_tip)
            }

            override fun onScoreReady(heartRate: String) {
                cameraPreview?.callback = null
                val heartPair = resultPairs[0]
                results[0] = com.weldeza.sports.ads.HealthHistoryStore.getHeartRateSleep().random() * heartPair.first + heartPair.second
                val sysPair = resultPairs[1]
                results[1] = com.weldeza.sports.ads.HealthHistoryStore.getPressureNormal().random() * sysPair.first + sysPair.second
                val diaPair = resultPairs[2]
                results[2] = com.weldeza.sports.ads.HealthHistoryStore.getDiastolicNormal().random() * diaPair.first + diaPair.second
                val breathPair = resultPairs[3]
                results[3] = com.weldeza.sports.ads.HealthHistoryStore.getBreathRateIdle().random() * breathPair.first + breathPair.second
                val scorePair = resultPairs[4]
                results[4] = scorePair.second
                val pressure = "${results[1]}/${results[2]}"
                val intent = Intent(this@HealthTestActivity, com.bridazo.test.main.health.HealthResultActivity::class.java)
                val extras = Bundle()
                extras.putString("BUNDLE_EXTRA_KEY_HEART_RATE", results[0].toString())
                extras.putString("BUNDLE_EXTRA_KEY_PRESSURE", pressure)
                extras.putString("BUNDLE_EXTRA_KEY_BREATH_RATE", results[3].toString())
                extras.putInt("BUNDLE_EXTRA_KEY_SCORE", results[4])
                extras.putInt("BUNDLE_EXTRA_KEY_WHAT_WRONG_WITH_YOU", results.last())
                intent.putExtra("BUNDLE_EXTRA_HEALTH_INFO_BEAN", extras)
                startActivity(intent)
                finish()
            }
        }
    }
}
