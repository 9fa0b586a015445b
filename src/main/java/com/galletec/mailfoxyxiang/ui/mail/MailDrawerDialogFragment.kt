/*
 * Shows a left-side mail navigation drawer as a full-screen translucent dialog. When the view is
 * created it fills the account header from AccountRepository, highlights the folder passed in the
 * arguments and wires the clicks, then slides the panel in once layout has run. Each choice is
 * sent to the parent fragment manager as a fragment result under RESULT_KEY, carrying an action
 * string and, for folders, the folder enum name. The drawer then slides out. Every dismissal path,
 * dismiss() included, goes through closeDrawer, which animates first and calls the superclass
 * dismissal only at the end.
 */
package com.galletec.mailfoxyxiang.ui.mail

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.MailFolderType
import com.galletec.mailfoxyxiang.databinding.DialogMailDrawerBinding
import com.ybkj.uibase.utils.setOnSingleClickListener

class MailDrawerDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. requireBinding throws if it is used
     * outside that window.
     */
    private var binding: DialogMailDrawerBinding? = null
    /**
     * Becomes true once the close animation starts and is never reset, so later close requests
     * return early.
     */
    private var dismissing = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMailDrawerBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindAccountHeader()
        bindFolderItems()
        bindClickListeners()
        requireBinding().mask.alpha = 0f
        // Places the panel 255 dp to the left of its resting place. At density 2.75 that is
        // -701.25 px.
        requireBinding().drawerPanel.translationX = -255f * resources.displayMetrics.density
        // Posting defers the slide-in until after the view has been laid out.
        requireBinding().drawerPanel.post { startOpenAnimation() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setGravity(Gravity.START)
            // Turns off the window's own dimming. The mask view's alpha fades from 0 to 1 instead.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Sends external dismiss() calls through closeDrawer, so they animate like a tap on the mask
     * does.
     */
    override fun dismiss() {
        closeDrawer()
    }

    private fun bindAccountHeader() {
        val account = AccountRepository.getActiveAccount()
        // With no active account, the whole header requests adding a mailbox. The switch button is
        // hidden and gets no listener.
        if (account == null) {
            requireBinding().ivLogo.setImageResource(R.drawable.ic_add_square)
            requireBinding().tvName.text = getString(R.string.drawer_no_account)
            requireBinding().tvEmail.visibility = View.GONE
            requireBinding().btnSwitch.visibility = View.GONE
            requireBinding().headerContainer.setOnSingleClickListener {
                sendActionResult(ACTION_ADD_MAILBOX)
            }
        } else {
            requireBinding().ivLogo.setImageResource(account.providerType.logoResId)
            requireBinding().tvName.text = account.displayName
            requireBinding().tvEmail.text = account.email
            requireBinding().tvEmail.visibility = View.VISIBLE
            requireBinding().btnSwitch.visibility = View.VISIBLE
            requireBinding().btnSwitch.setOnSingleClickListener {
                sendActionResult(ACTION_SWITCH_ACCOUNT)
            }
        }
    }

    private fun bindFolderItems() {
        val current = currentFolder
        // Only the item that equals currentFolder gets the selected background and title color.
        styleFolderItem(requireBinding().itemInbox, requireBinding().tvInbox, current == MailFolderType.INBOX)
        styleFolderItem(requireBinding().itemSpam, requireBinding().tvSpam, current == MailFolderType.SPAM)
        styleFolderItem(requireBinding().itemDrafts, requireBinding().tvDrafts, current == MailFolderType.DRAFTS)
        styleFolderItem(requireBinding().itemSent, requireBinding().tvSent, current == MailFolderType.SENT)
        styleFolderItem(requireBinding().itemTrash, requireBinding().tvTrash, current == MailFolderType.TRASH)
    }

    private fun styleFolderItem(item: View, title: TextView, selected: Boolean) {
        item.setBackgroundResource(if (selected) R.drawable.bg_drawer_selected else android.R.color.transparent)
        // Selected and unselected colors are written as ARGB Long literals and narrowed to Int.
        title.setTextColor(if (selected) 0xFFE82C1BL.toInt() else 0xFF333333L.toInt())
    }

    private fun bindClickListeners() {
        requireBinding().mask.setOnSingleClickListener { closeDrawer() }
        requireBinding().itemInbox.setOnSingleClickListener { sendFolderResult(MailFolderType.INBOX) }
        requireBinding().itemSpam.setOnSingleClickListener { sendFolderResult(MailFolderType.SPAM) }
        requireBinding().itemDrafts.setOnSingleClickListener { sendFolderResult(MailFolderType.DRAFTS) }
        requireBinding().itemSent.setOnSingleClickListener { sendFolderResult(MailFolderType.SENT) }
        requireBinding().itemTrash.setOnSingleClickListener { sendFolderResult(MailFolderType.TRASH) }
    }

    /**
     * Sends the enum name, so the receiver can rebuild it with MailFolderType.valueOf.
     */
    private fun sendFolderResult(folderType: MailFolderType) {
        parentFragmentManager.setFragmentResult(
            RESULT_KEY,
            bundleOf(
                RESULT_ACTION to ACTION_SWITCH_FOLDER,
                RESULT_FOLDER to folderType.name
            )
        )
        closeDrawer()
    }

    private fun sendActionResult(action: String) {
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_ACTION to action))
        closeDrawer()
    }

    // Slides the panel out before dismissing; ignores repeated calls while the animation runs.
    private fun closeDrawer() {
        if (dismissing) return
        // With the view already destroyed there is nothing to animate, so the dialog is dismissed
        // at once.
        if (binding == null) {
            super.dismissAllowingStateLoss()
            return
        }
        dismissing = true
        requireBinding().mask.animate()
            .alpha(0f)
            .setDuration(150L)
            .start()
        requireBinding().drawerPanel.animate()
            .translationX(-requireBinding().drawerPanel.width.toFloat())
            .setDuration(180L)
            .withEndAction { dismissAfterSlide() }
            .start()
    }

    private fun startOpenAnimation() {
        animateDrawerIn()
    }

    private fun animateDrawerIn() {
        requireBinding().mask.animate()
            .alpha(1f)
            .setDuration(180L)
            .start()
        requireBinding().drawerPanel.animate()
            .translationX(0f)
            .setDuration(220L)
            .start()
    }

    private fun dismissAfterSlide() {
        // Calls the superclass directly. Calling dismiss() here would re-enter closeDrawer, which
        // would then return early because dismissing is true.
        super.dismissAllowingStateLoss()
    }

    private fun requireBinding(): DialogMailDrawerBinding = checkNotNull(binding)

    /**
     * Falls back to INBOX when the argument is missing. A name that matches no enum constant makes
     * valueOf throw IllegalArgumentException.
     */
    private val currentFolder: MailFolderType
        get() = arguments?.getString(ARG_FOLDER)?.let { MailFolderType.valueOf(it) }
            ?: MailFolderType.INBOX

    companion object {
        const val TAG = "MailDrawerDialog"
        const val RESULT_KEY = "mail_drawer_result"
        const val RESULT_ACTION = "action"
        const val RESULT_FOLDER = "folder"
        const val ACTION_ADD_MAILBOX = "add_mailbox"
        const val ACTION_SWITCH_ACCOUNT = "switch_account"
        const val ACTION_SWITCH_FOLDER = "switch_folder"
        private const val ARG_FOLDER = "arg_folder"

        /**
         * Stores the folder by enum name, which currentFolder reads back with valueOf.
         */
        fun newInstance(folderType: MailFolderType): MailDrawerDialogFragment {
            return MailDrawerDialogFragment().apply {
                arguments = bundleOf(ARG_FOLDER to folderType.name)
            }
        }
    }
}
