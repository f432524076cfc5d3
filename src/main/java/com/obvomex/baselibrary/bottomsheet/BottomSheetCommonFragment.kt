/*
 * Builds a confirmation bottom sheet in code from a BottomSheetModel and forwards the No and Yes
 * taps to a BottomSheetDualButtonListener. Call setConfig and setListener before the sheet is
 * shown, because the config is read only when the dialog and its view are created. The No and Yes
 * buttons just call the listener and leave the sheet open. Only the close button, or a touch
 * outside when that is allowed, dismisses it here.
 */
package com.obvomex.baselibrary.bottomsheet

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.dorvezo.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvomex.baselibrary.utils.dp

/** A confirmation sheet: title, description, No/Yes buttons (to the listener) and an optional close button. */
class BottomSheetCommonFragment : BottomSheetDialogFragment() {
    /**
     * A fresh model: no texts, no close button, and closing on an outside touch allowed.
     */
    private var config = BottomSheetModel()
    /**
     * While null, taps on No and Yes do nothing.
     */
    private var listener: BottomSheetDualButtonListener? = null

    fun setConfig(model: BottomSheetModel) {
        config = model
    }

    fun setListener(listener: BottomSheetDualButtonListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setCanceledOnTouchOutside(config.cancellableOnTouchOutside) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(16), dp(20), dp(16))
            // The close button sits at the top end, above the title.
            if (config.showCrossButton) addView(Button(context).apply {
                text = context.getString(R.string.ams_close)
                setOnClickListener { dismiss() }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
            addView(TextView(context).apply {
                text = config.dialogTitle
                textSize = 18f
                typeface = Typeface.DEFAULT_BOLD
            })
            addView(TextView(context).apply {
                text = config.dialogDescription
                setPadding(0, dp(8), 0, dp(16))
            })
            addView(LinearLayout(context).apply {
                // End gravity groups No and then Yes at the end of the row.
                gravity = Gravity.END
                addView(Button(context).apply {
                    text = config.negativeButtonText
                    setOnClickListener { listener?.onNegativeButtonClick() }
                })
                addView(Button(context).apply {
                    text = config.positiveButtonText
                    setOnClickListener { listener?.onPositiveButtonClick() }
                })
            })
        }
    }
}
