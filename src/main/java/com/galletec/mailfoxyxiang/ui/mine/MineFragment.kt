/*
 * Sets up the Mine tab: two rows open the feedback and about screens through YbAppTool, and a
 * native ad is shown in the minenav container.
 */
package com.galletec.mailfoxyxiang.ui.mine

import com.galletec.mailfoxyxiang.databinding.FragmentMineBinding
import com.ybkj.uibase.base.BaseFragment
import com.ybkj.uibase.utils.setOnSingleClickListener
import com.ybkj.uibase.ybkj.YbAppTool
import com.ybkj.uibaseads.YbAdTool

/**
 * 文件说明：我的页面 (MineFragment)。继承自 BaseFragment，主要用于展示“我的”标签页的内容。
 * 包含应用的常规功能入口（关于、反馈）以及原生广告的展示位。
 */
class MineFragment : BaseFragment<FragmentMineBinding>() {

    /**
     * 核心初始化方法：在 Fragment 视图创建完毕后调用。由于此 Fragment 逻辑较轻，
     * 这里主要设置“反馈”和“关于”两个点击事件，跳转对应页面。
     */
    override fun onFragmentCreated() {
        // 为“意见反馈”行绑定单击事件，跳转到反馈页面
        mViewBinding.rowFeedback.setOnSingleClickListener {
            YbAppTool.showFeedBack(requireActivity())
        }
        // 为“关于”行绑定单击事件，跳转到关于应用页面
        mViewBinding.rowAbout.setOnSingleClickListener {
            YbAppTool.showAbout(requireActivity())
        }
    }

    /**
     * 生命周期方法：Fragment 可见时调用。
     * 此处用于在每次返回或进入“我的”页面时加载原生广告（Native Ad）。
     */
    override fun onResume() {
        // The ad call runs in onResume after the super call, so it repeats each time the tab comes
        // back to the foreground, not just once at creation.
        super.onResume()
        // 调用外部广告工具类，在 minenav 广告位展示原生广告
        YbAdTool.showMineADNative(requireActivity(), mViewBinding.minenav)
    }
}
