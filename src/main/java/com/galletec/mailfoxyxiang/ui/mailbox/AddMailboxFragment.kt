/*
 * Adds a mail account after checking the entered address and auth code against the mail server
 * through EmailRepository.verifyAccount. The submit handler validates the three fields, picks a
 * display name and passes control to verifyAndAddAccount. That method shows a blocking dialog,
 * runs the check in a coroutine on the main thread, then either stores the account and closes the
 * host activity or shows a readable error. The eye button only switches how the auth code field
 * renders its text.
 */
package com.galletec.mailfoxyxiang.ui.mailbox

import android.app.AlertDialog
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.widget.TextView
import com.galletec.mailfoxyxiang.R
import com.galletec.mailfoxyxiang.data.AccountRepository
import com.galletec.mailfoxyxiang.data.EmailProvider
import com.galletec.mailfoxyxiang.data.EmailRepository
import com.galletec.mailfoxyxiang.data.verifyAccount
import com.galletec.mailfoxyxiang.databinding.FragmentAddMailboxBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.utils.setOnSingleClickListener
import com.ybkj.uibase.utils.YbToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AddMailboxFragment : BaseFragment<FragmentAddMailboxBinding>() {

    /**
     * Main dispatcher lets the coroutine touch views, toasts and the dialog directly; the Job
     * belongs to this fragment and is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Each toggle flips this flag and then sets both the field's transformation and the icon to
     * match it.
     */
    private var passwordVisible = false
    private var loadingDialog: AlertDialog? = null

    override fun onFragmentCreated() {
        setOnSingleClickListener(mViewBinding.btnTogglePassword) {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                mViewBinding.etAuthCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
                mViewBinding.btnTogglePassword.setImageResource(R.drawable.ic_eye_on)
            } else {
                mViewBinding.etAuthCode.transformationMethod = PasswordTransformationMethod.getInstance()
                mViewBinding.btnTogglePassword.setImageResource(R.drawable.ic_eye_off)
            }
            // Swapping the transformation method can move the cursor, so it is put back at the
            // end; null text falls back to position 0.
            mViewBinding.etAuthCode.setSelection(mViewBinding.etAuthCode.text?.length ?: 0)
        }

        setOnSingleClickListener(mViewBinding.btnSubmit) {
            val email = mViewBinding.etEmail.text.toString().trim()
            val authCode = mViewBinding.etAuthCode.text.toString().trim()
            val displayName = mViewBinding.etDisplayName.text.toString().trim()

            // Checks run in order and stop at the first failure with a toast; the address check
            // accepts any text containing '@'.
            if (email.isEmpty()) {
                YbToast.show("请输入邮箱地址")
                return@setOnSingleClickListener
            }
            if (!email.contains("@")) {
                YbToast.show("请输入正确的邮箱地址")
                return@setOnSingleClickListener
            }
            if (authCode.isEmpty()) {
                YbToast.show("请输入授权码")
                return@setOnSingleClickListener
            }

            // Without a display name, fall back to the provider's name or a default
            val name = displayName.ifEmpty {
                // If the address maps to any provider other than OTHER, that provider's
                // displayName is used; otherwise a fixed default name is used.
                val provider = EmailProvider.fromEmail(email)
                if (provider != EmailProvider.OTHER) provider.displayName else "我的邮箱"
            }

            verifyAndAddAccount(email, authCode, name)
        }
    }

    override fun onDestroy() {
        // Work still running for a closed screen is dropped.
        scope.cancel()
        super.onDestroy()
    }

    private fun verifyAndAddAccount(email: String, authCode: String, displayName: String) {
        showLoadingDialog()
        scope.launch {
            // The result is a Result, and the dialog is dismissed before either branch, so it
            // closes on success and on failure alike.
            val result = EmailRepository.verifyAccount(email, authCode)
            dismissLoadingDialog()
            result.onSuccess {
                // The account is stored only after verification succeeds, and finishing the
                // activity closes this screen.
                AccountRepository.addAccount(email, authCode, displayName)
                YbToast.show("添加成功")
                requireActivity().finish()
            }
            result.onFailure {
                YbToast.show(EmailRepository.readableErrorMessage(it))
            }
        }
    }

    private fun showLoadingDialog() {
        // The platform one-line list item layout serves as a plain message view, inflated with no
        // parent.
        val view = LayoutInflater.from(requireContext())
            .inflate(android.R.layout.simple_list_item_1, null)
        view.findViewById<TextView>(android.R.id.text1)?.text = "正在验证中..."
        // The dialog cannot be cancelled by the user, so only dismissLoadingDialog closes it.
        loadingDialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .setCancelable(false)
            .create()
        loadingDialog?.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        // Clearing the reference makes a repeat call a no-op.
        loadingDialog = null
    }
}
