/*
 * An always-enabled back-press callback that branches on an integer kind and casts its one untyped
 * target to the screen class that kind expects. Most kinds close the fragment through
 * HomeActivity.removeFragment when it is hosted there, and otherwise pop the host's fragment back
 * stack. Some kinds leave the app instead, through exitApp or finishAffinity. Kinds 1 to 14 wrap
 * their work in a catch that only prints the stack trace. The caller must pair each kind with a
 * target of the matching class.
 */
package app.base.ui

import androidx.activity.OnBackPressedCallback

import app.dorvezo.android.ui.activities.HomeActivity
import app.dorvezo.android.ui.activities.MainActivity

import io.sentry.android.core.SentryLogcatAdapter

import app.ui.widgets.BindingFragment
import app.ui.widgets.CartFragment
import app.ui.widgets.CategoryFragment
import app.ui.widgets.ChatFragment
import fragments.CheckoutFragment
import app.ui.widgets.PostDetailFragment
import app.ui.widgets.LoadRequest
import app.ui.widgets.MyOrdersFragment
import app.ui.widgets.ProductDetailsFragment
import app.ui.widgets.ProductListFragment
import app.ui.widgets.ProfileFragment
import fragments.TransactionHolder
import app.ui.widgets.UserProfileFragment
import app.ui.widgets.ScreenViewModel

// Back press handling, dispatched to the wrapped target by kind
class BackPressedCallback(
    val target: Any,
    val kind: Int,
) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // kind picks both the class the target is cast to and the action; 0 to 14 are listed, and
        // any other value is handled as a TransactionHolder, which is only logged.
        when (kind) {
            // The target must be a BottomBarHost; this branch has no catch, so a mismatched target
            // throws ClassCastException out of the callback.
            0 -> (target as BottomBarHost).hideBottomBar()
            1 -> try {
                (target as HomeActivity).exitApp()
            } catch (e: Exception) {
                // Failures are printed and swallowed, including a target of the wrong class; the
                // callback is enabled, so the back press is still consumed and default back
                // handling does not run.
                e.printStackTrace()
            }
            2 -> try {
                    val fragment = target as PostDetailFragment
                    val activity = fragment.requireActivity()
                    // Under HomeActivity the activity removes this fragment itself; any other host
                    // pops the top entry of its fragment back stack.
                    if (activity is HomeActivity) {
                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            3 -> try {
                    (target as ProductListFragment).requireActivity().finishAffinity()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            4 -> try {
                    val fragment = target as ChatFragment
                    // The chat view gets the back press first; the safe call skips it when
                    // chatView is null, and this branch continues either way.
                    fragment.chatView?.onBackPressed()
                     // When menuEnabled is false, the chat float is refreshed for tab 0 and the
                     // fragment removed; when it is true, back exits the app. Both paths cast the
                     // host to HomeActivity, so another host ends in the catch below.
                     if (!fragment.menuEnabled) {
                        (fragment.requireActivity() as HomeActivity).refreshChatFloatForTab(
                            0
                        )
                        (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
                    } else {
                        (fragment.requireActivity() as HomeActivity).exitApp()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            5 -> try {
                    val fragment = target as BindingFragment
                    // Only HomeActivity and MainActivity hosts react; under any other activity
                    // this branch does nothing.
                    if (fragment.requireActivity() is HomeActivity) {
                        (fragment.requireActivity() as HomeActivity).exitApp()
                    } else if (fragment.requireActivity() is MainActivity) {
                        (fragment.requireActivity() as MainActivity).finishAffinity()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            6 -> try {
                    // Same removal rule as kind 2: remove through HomeActivity, otherwise pop the
                    // back stack.
                    val fragment = target as CategoryFragment
                    val activity = fragment.requireActivity()
                    if (activity is HomeActivity) {

                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            7 -> try {
                    val fragment = target as CheckoutFragment
                    val activity = fragment.requireActivity()
                    if (activity is HomeActivity) {
                        // Bottom bar visibility is updated before the removal; only this branch
                        // does so.
                        activity.updateBottomBarVisibility()
                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            8 -> try {
                    val fragment = target as LoadRequest
                    // Guest browsing is assumed allowed unless the setting says otherwise
                    var loginRequired = false

                    val defaultData = fragment.defaultData
                    // The safe-call chain gives null when any link is missing, and then the
                    // default above stands. Example: 1 keeps loginRequired false, while 0 or any
                    // other value sets it true.
                    val guestBrowsingAllowed = defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool
                    if (guestBrowsingAllowed != null) {
                        if (guestBrowsingAllowed == 1) {
                            loginRequired = false
                        }else{
                            loginRequired = true
                        }
                    }
                    val activity = fragment.requireActivity()
                    // Removal happens only when guests may browse and the host is HomeActivity; a
                    // required login or any other host finishes the task's activities instead.
                    if (activity is HomeActivity && !loginRequired) {

                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().finishAffinity()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            9 -> try {
                    val fragment = target as MyOrdersFragment

                    val activity = fragment.requireActivity()
                    if (activity is HomeActivity) {
                        // menuEnabled true makes back exit the app; false removes only this
                        // fragment.
                        if (fragment.menuEnabled) {
                            activity.exitApp()
                        } else {
                            activity.removeFragment(fragment)
                        }
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            10 -> try {
                    val fragment = target as ProductDetailsFragment
                    val activity = fragment.requireActivity()
                    // Same removal rule as kinds 2 and 6.
                    if (activity is HomeActivity) {
                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            11 -> try {
                    val fragment = target as UserProfileFragment
                    val activity = fragment.requireActivity()
                    if (activity is HomeActivity) {
                        // Null arguments or a missing fromBottom key both give false, so the
                        // fragment is removed rather than the app exited.
                        val fromBottom: Boolean = fragment.arguments?.getBoolean("fromBottom") == true
                            if (fromBottom) {
                                activity.exitApp()
                            } else{
                                activity.removeFragment(fragment)
                            }
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            12 -> try {
                    val fragment = target as ProfileFragment
                    val activity = fragment.requireActivity()
                    if (activity is HomeActivity) {
                        // Same fromBottom rule as kind 11: true exits, and absent or false removes
                        // the fragment.
                        val fromBottom: Boolean = fragment.arguments?.getBoolean("fromBottom") == true
                        if (fromBottom) {
                            activity.exitApp()
                        }else{
                            activity.removeFragment(fragment)
                        }
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            13 -> try {
                    // ScreenViewModel is used as a fragment here and is removed or popped like
                    // kinds 2, 6 and 10.
                    val fragment = target as ScreenViewModel
                    val activity = fragment.requireActivity()
                    if (activity is HomeActivity) {
                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            14 -> try {
                    val fragment = target as CartFragment
                    val activity = fragment.requireActivity()
                    // Same removal rule; unlike checkout, the cart branch leaves the bottom bar
                    // untouched.
                    if (activity is HomeActivity) {
                        activity.removeFragment(fragment)
                    } else {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            else -> {
                (target as TransactionHolder).let { txn: TransactionHolder -> SentryLogcatAdapter.e(txn::class.java.name, "Back Pressed on Transaction") }
            }
        }
    }

}
