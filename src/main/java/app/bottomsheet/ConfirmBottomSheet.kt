/*
 * Builds the sheet in code rather than from a layout. It is a vertical column holding the title,
 * the message and a row of two equally wide buttons. The texts are copied from config once, when
 * the view is created, so changing config afterwards does not reach a sheet that is already
 * showing. The listener, by contrast, is read at the moment of each tap.
 */
package app.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet asking to confirm a step: the [config]'s title and message, a cancel and a
 * confirm button. Either button closes the sheet and tells the [listener]. [config] and
 * [listener] may be set after `show()`, since the view is built only when the transaction runs.
 * The "bottom_sheet" argument names the kind of sheet ("logout", "delete"). Its parts carry tags:
 * "sheet_title", "sheet_message", "sheet_cancel", "sheet_confirm".
 */
class ConfirmBottomSheet : BottomSheetDialogFragment() {

    /**
     * Read only in onCreateView. Null falls back to a config whose texts are all empty.
     */
    var config: ConfirmSheetConfig? = null
    /**
     * Looked up on each tap, so it may be set or replaced at any time before the tap. When it is
     * null, a tap only closes the sheet.
     */
    var listener: ConfirmSheetListener? = null

    /** The "bottom_sheet" argument, or null. */
    val kind: String?
        get() = arguments?.getString("bottom_sheet")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val texts = config ?: ConfirmSheetConfig()
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                tag = "sheet_title"
                text = texts.title
                textSize = 18f
            })
            addView(TextView(context).apply {
                tag = "sheet_message"
                text = texts.message
            })
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Width 0 with weight 1 on both buttons splits the row into two equal halves.
                addView(Button(context).apply {
                    tag = "sheet_cancel"
                    text = texts.cancelText
                    setOnClickListener {
                        // The sheet is dismissed before the listener runs, so anything the
                        // listener opens starts with the sheet already closing.
                        dismiss()
                        listener?.onCancel()
                    }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(Button(context).apply {
                    tag = "sheet_confirm"
                    text = texts.confirmText
                    setOnClickListener {
                        dismiss()
                        listener?.onConfirm()
                    }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            })
        }
    }
}
