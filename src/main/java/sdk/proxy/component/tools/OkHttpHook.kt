/*
 * Merges the interceptors that every registered OkhttpProtocol service component provides into an
 * existing OkHttpClient. The merged lists are sorted by priority and written back into the
 * client's fields by reflection. The client's own interceptors are placed first, and a provided
 * interceptor is skipped when one of the same class is already present. Any exception is printed
 * and not rethrown.
 */
package sdk.proxy.component.tools

import com.jalvivel.foundation.utils.ReflectUtils
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.OkhttpProtocol
import com.dratetor.router.protocol.function.PriorityProtocol
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpHook {

    @JvmStatic
    fun addExtraIntercept(
        client: OkHttpClient
    ) {
        try {
            val interceptors = ArrayList(client.interceptors())
            val networkInterceptors = ArrayList(client.networkInterceptors())
            ComponentPool.instance.serviceComponents.filterIsInstance<OkhttpProtocol>()
                .forEach {
                    noDuplicateAdd(interceptors, it.interceptors)
                    noDuplicateAdd(networkInterceptors, it.networkInterceptors)
                }
            // Higher priority sorts first, and an interceptor without PriorityProtocol counts as
            // 0, e.g. priorities 5, none and -2 sort as 5, none, -2; sortWith is stable, so ties
            // keep insertion order.
            val comparator = Comparator<Interceptor> { o1, o2 ->
                if (o1 is PriorityProtocol && o2 is PriorityProtocol) {
                    return@Comparator o2.priority - o1.priority
                }
                if (o1 is PriorityProtocol) {
                    return@Comparator -o1.priority
                }
                if (o2 is PriorityProtocol) {
                    return@Comparator o2.priority
                }
                return@Comparator 0
            }
            interceptors.sortWith(comparator)
            networkInterceptors.sortWith(comparator)

            // Replaces the client's lists with the merged, sorted copies; the field names must
            // match OkHttpClient's own fields.
            ReflectUtils.reflect(client).field("interceptors", interceptors)
            ReflectUtils.reflect(client).field("networkInterceptors", networkInterceptors)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun noDuplicateAdd(
        totalInterceptors: MutableList<Interceptor>,
        interceptors: List<Interceptor>,
    ) {
        interceptors.forEach { interceptorNew ->
            if (totalInterceptors.all { it.javaClass != interceptorNew.javaClass }) {
                totalInterceptors.add(interceptorNew)
            }
        }
    }
}
