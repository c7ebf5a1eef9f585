/*
 * Pairs one flow with one collector so that invoking the object later runs the whole collection in
 * a single suspending call.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectLambda(
    private val flow: Flow<Any>,
    private val collector: FlowCollector<Any>,
) {
    suspend operator fun invoke() = flow.collect(collector)
}
