/*
 * Collects the owner fragment's flow into a PagingDataCollector as a two-argument suspend block,
 * written as an explicit resumable state machine. invoke builds a fresh instance through create
 * and starts it with invokeSuspend. The label field records whether collection has begun, so a
 * later resume lands in the finished branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.ui.widgets

import app.viewmodel.FlowState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FlowCollectTask(
    val owner: CategoryFragment,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    var label: Int = 0
        set(value) {
            field = value
        }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val result = create(scope as CoroutineScope, completion as Continuation<*>) as FlowCollectTask
        return result.invokeSuspend(Result.success(Unit))
    }

    /**
     * Each new instance keeps the same owner and starts at label 0.
     */
    override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> =
        FlowCollectTask(owner, completion as Continuation<Any?>)

    // label 0: start collecting the owner's flow; label 1: resumed after collection finished
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                result.throwOnFailure()
                // The cast throws ClassCastException if flowState returns anything other than a
                // FlowState.
                val flow = (owner.flowState() as FlowState).flow
                val collector = PagingDataCollector(owner, 0)
                // Label moves to 1 before collection starts, so a resume after suspension finishes
                // here instead of collecting a second time.
                label = 1
                // If collection completes without suspending, control falls through and Unit is
                // returned at once.
                if (suspend { flow.collect(collector) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                // Rethrows any exception that collection ended with.
                result.throwOnFailure()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
