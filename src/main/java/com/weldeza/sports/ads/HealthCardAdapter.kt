/*
 * Supplies the health summary card for a RecyclerView list by building a HealthView in code and
 * filling it from the newest record in HealthHistoryStore. Binding changes the view only when at
 * least one record exists. The overall status text and colour come from that record's status
 * value, and so do the status lines of all four item rows. A count cached on the view keeps the
 * score animation from replaying on rebinds that bring no new record.
 */
package com.weldeza.sports.ads

import android.content.Context
import android.support.design.button.MaterialButton
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.bridazo.test.main.MainActivity
import com.bridazo.test.main.health.view.HealthCircleView
import com.bridazo.test.main.health.view.HealthStatusItemView
import com.bridazo.test.main.health.view.HealthView

class HealthCardAdapter(private val activity: MainActivity) : RecyclerItem<RecyclerView.ViewHolder> {

    /**
     * No layout resource is used, because createViewHolder builds the view directly.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun setListener(listener: ItemEventListener?) {}
    /**
     * Builds the view from the MainActivity passed to the constructor, not from the context
     * argument.
     */
    override fun createViewHolder(context: Context?): RecyclerView.ViewHolder {
        return HealthViewHolder(HealthView(activity, null))
    }

    override fun bindViewHolder(context: Context?, viewHolder: RecyclerView.ViewHolder?) {
        val healthView = viewHolder?.itemView as HealthView
        val healthInfoCount = HealthHistoryStore.Companion.getCount()
        // With no stored records, the view keeps whatever it showed before.
        if (healthInfoCount > 0) {
            healthView.findViewById<MaterialButton>(com.bridazo.test.R.id.healthTestButton)?.text =
                healthView.resources.getString(R.string.b3s)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthHeartRateItem)?.refreshContent()
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthPressureItem)?.refreshContent()
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthSpo2Item)?.refreshContent()
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthBreathRateItem)?.refreshContent()
            // The last index holds the newest record, so a count of 5 reads index 4.
            val healthData = HealthHistoryStore.Companion.getItem(healthInfoCount - 1)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthHeartRateItem)?.setDataText(healthData.heartRate)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthPressureItem)?.setDataText(healthData.pressure)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthSpo2Item)?.setDataText(healthData.spO2)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthBreathRateItem)?.setDataText(healthData.breathRate)
            // All four rows receive the same whole status value, not only its low byte.
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthHeartRateItem)?.updateStatusText(healthData.status.toInt(), false)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthPressureItem)?.updateStatusText(healthData.status.toInt(), false)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthSpo2Item)?.updateStatusText(healthData.status.toInt(), false)
            healthView.findViewById<HealthStatusItemView>(com.bridazo.test.R.id.healthBreathRateItem)?.updateStatusText(healthData.status.toInt(), false)
            // Only the low eight bits decide the overall result. Status 0x100 masks to 0 and takes
            // this branch, while status 0x101 takes the other.
            if (healthData.status.toInt().and(0xFF) == 0) {
                healthView.findViewById<TextView>(com.bridazo.test.R.id.healthResultMainStatus)?.text =
                    healthView.resources.getString(R.string.b47)
                healthView.findViewById<TextView>(com.bridazo.test.R.id.healthResultMainStatus)?.setTextColor(
                    ContextCompat.getColor(
                        healthView.context,
                        R.color.sx
                    )
                )
            } else {
                healthView.findViewById<TextView>(com.bridazo.test.R.id.healthResultMainStatus)?.text =
                    healthView.resources.getString(R.string.b48)
                healthView.findViewById<TextView>(com.bridazo.test.R.id.healthResultMainStatus)?.setTextColor(
                    ContextCompat.getColor(
                        healthView.context,
                        R.color.sy
                    )
                )
            }
            // Animates only when the record count has changed since the last animation on this
            // view. Rebinding without a new record leaves the circle as it is.
            if (healthView.lastHealthInfoCount != healthInfoCount) {
                // Duration in milliseconds is score times 10 plus one second, so a score of 80
                // gives 800 + 1000 = 1800.
                healthView.findViewById<HealthCircleView>(com.bridazo.test.R.id.healthCircleView).startAnimation(
                    (healthData.score.times(1000L) / 100) + 1 * 1000L,
                    healthData.score
                )
                healthView.lastHealthInfoCount = healthInfoCount
            }
        }
    }

    override fun release() {}
    /**
     * Always reports the card as not exposed, and markExposed records nothing.
     */
    override fun isExposed(): Boolean {
        return false
    }

    override fun markExposed() {
    }

    /**
     * Plain holder; all binding happens in bindViewHolder.
     */
    class HealthViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
