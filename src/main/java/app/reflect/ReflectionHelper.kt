/*
 * Collects top-level helpers into one JVM class: tagged log wrappers, reflective calls into an
 * optional platform monitoring class and its nested event-stream type, a reflective cleanup of
 * input-method references tied to an activity, and building an okio Options from byte strings.
 * createOptions sorts the options, removes entries that a caller-earlier option prefixes, then
 * drives the recursive buildTrie, which writes nodes as ints into a Buffer and appends each child
 * subtree after its parent's slots so that child offsets are known before the children are
 * written. openEventStream returns the stream object that the send, close and parameter helpers
 * take, and each of those helpers quietly returns or logs when the class or method cannot be
 * found.
 */
@file:JvmName("ReflectionHelper")

package app.reflect

import android.app.Activity
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.util3.Logger2
import app.util3.MessageSender
import okio.Buffer
import okio.ByteString
import okio.Options
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 打印错误日志（带异常）
 */
fun logErrorWithThrowable(tag: String, errorDesc: String, throwable: Throwable) {
    // The caller's tag becomes a tag:description prefix under one fixed log tag, and the throwable
    // is added through its toString, not its stack trace.
    Log.e("am-update-sdk", "$tag:$errorDesc $throwable")
}

/**
 * 打印错误日志
 */
fun logError(tag: String, errorDesc: String) {
    Log.e("am-update-sdk", "$tag:$errorDesc")
}

/**
 * 构建并写入trie树（内部递归函数，由createOptions调用）
 * @param baseOffset 本节点的基础偏移（以int计）
 * @param buffer 输出缓冲区
 * @param indexOfs 当前byte偏移量
 * @param data 待处理的字节串列表（已排序）
 * @param begin 起始索引
 * @param end 结束索引（左闭右开）
 * @param indexList 每个字节串对应的原始索引
 */
private fun buildTrie(
    baseOffset: Long,
    buffer: Buffer,
    indexOfs: Int,
    data: ArrayList<ByteString>,
    begin: Int,
    end: Int,
    indexList: ArrayList<Int>
) {
    // An empty range has no node to write; createOptions returns early on no input, so its first
    // call always has at least one entry.
    require(begin < end)

    // Later steps read byte indexOfs of these entries, so only an entry whose length equals
    // indexOfs is allowed to stop here, as this node's own terminal.
    for (ndx in begin until end) {
        // 每个字节串的长度都不能小于当前偏移
        require(data[ndx].size >= indexOfs)
    }

    var beginInner = begin
    // -1 is written when no option ends exactly at this node.
    var nodeIndex = -1

    // The first entry that ends exactly at this offset is consumed as the node's own index, stored
    // in nodeIndex. The node's children cover the remaining entries from beginInner onward.
    if (indexOfs == data[beginInner].size) {
        // Sorted order puts a string before every string it prefixes, and duplicates are rejected
        // earlier, so only the entry at beginInner can end here.
        val fromIndex = beginInner++
        nodeIndex = indexList[fromIndex]
    }

    // Because the range is sorted, comparing only the first and last entries at indexOfs shows
    // whether all of them share that byte. For example, [ab, ac] at offset 1 differ (b and c), so
    // a select node is written; [abc, abd] at offset 0 share a, so a scan node is written.
    if (data[beginInner].get(indexOfs) != data[end - 1].get(indexOfs)) {
        // 如果剩下的字节串在当前偏移处的字节不同

        // 计算分叉数量，以创建索引列表
        var selections = 1
        // Equal bytes sit next to each other after sorting, so each change between neighbours
        // starts a new branch; bytes a, a, b, c give 3 branches.
        for (i in beginInner + 1 until end) {
            if (data[i - 1].get(indexOfs) != data[i].get(indexOfs)) {
                selections++
            }
        }

        // 子树起始偏移 = 已写入的int数 + 基础偏移 + 分叉数量与前缀索引(2个int) + 每个分叉的字节与指针
        val valueOfs = buffer.size / 4L + baseOffset + 2 + selections * 2

        // Select node layout is the branch count, the node index, the distinct bytes in sorted
        // order, then one slot per branch holding either a result index or a child pointer.
        buffer.writeInt(selections)
        buffer.writeInt(nodeIndex)

        for (i in beginInner until end) {
            val b = data[i].get(indexOfs)
            if (i == beginInner || b != data[i - 1].get(indexOfs)) {
                // Masking with 0xFF stores the byte as 0 to 255 instead of a sign-extended
                // negative int.
                buffer.writeInt(b.toInt() and 0xFF)
            }
        }

        // 下一层的子树分图
        val childBuffer = Buffer()
        // Children go into a separate buffer so that they land after all of this node's branch
        // slots, which is where valueOfs points.
        var rangeStart = beginInner
        while (rangeStart < end) {
            val b = data[rangeStart].get(indexOfs)
            // If no later entry differs from b, the group runs to end.
            var rangeEnd = end
            for (i in rangeStart + 1 until end) {
                if (b != data[i].get(indexOfs)) {
                    rangeEnd = i
                    break
                }
            }

            // One entry that ends right after this byte needs no further node, so its slot holds
            // the result index itself.
            if (rangeStart + 1 == rangeEnd && indexOfs + 1 == data[rangeStart].size) {
                // 本层叶子节点
                buffer.writeInt(indexList[rangeStart])
            } else {
                // 子节点位置 = 子树起始偏移 + 子缓冲区已写入的int数
                val shift = valueOfs + childBuffer.size / 4L
                // 写入子节点位置的相反数（取低32位），负值表示指向子节点
                buffer.writeInt((-0x4000000000000001L * shift).toInt())

                // Siblings share childBuffer, so the offset for each later child includes the ints
                // that earlier siblings already wrote there.
                buildTrie(valueOfs, childBuffer, indexOfs + 1, data, rangeStart, rangeEnd, indexList)
            }

            rangeStart = rangeEnd
        }

        // Child nodes are appended after every slot of this node, matching the offsets computed
        // from valueOfs.
        buffer.writeAll(childBuffer)
    } else {
        // 找到公共前缀
        val maxSize = kotlin.math.min(data[beginInner].size, data[end - 1].size)
        var commonPrefixLen = 0
        // The prefix shared by the first and last entries of a sorted range is shared by the whole
        // range. For example, abcx and abcz at offset 0 give 3, and the length is at least 1 here
        // because the bytes at indexOfs matched.
        for (idx in indexOfs until maxSize) {
            if (data[beginInner].get(idx) != data[end - 1].get(idx)) {
                break
            }
            commonPrefixLen++
        }

        // 已写入的int数 + 基础偏移 + 前缀长度与前缀索引(2个int) + 前缀字节 + 子节点指针
        val childBaseOffset = buffer.size / 4L + baseOffset + 2 + commonPrefixLen + 1L

        // A negative first int marks a scan node and keeps it apart from a select node's positive
        // branch count.
        buffer.writeInt(-commonPrefixLen)
        buffer.writeInt(nodeIndex)

        for (i in indexOfs until (indexOfs + commonPrefixLen)) {
            buffer.writeInt(data[beginInner].get(i).toInt() and 0xFF)
        }

        // A single remaining entry must end exactly after the prefix, otherwise it would need
        // another node, and the check throws.
        if (beginInner + 1 == end) {
            // 叶子节点
            if (indexOfs + commonPrefixLen != data[beginInner].size) {
                throw IllegalStateException("Check failed.")
            }
            buffer.writeInt(indexList[beginInner])
        } else {
            val childBuffer = Buffer()
            // childBuffer is still empty, so shift equals childBaseOffset. For example, with 10
            // ints already written, base 0 and a 3-byte prefix, it is 10 + 0 + 2 + 3 + 1 = 16, the
            // int right after this node's pointer slot.
            val shift = childBaseOffset + childBuffer.size / 4L
            buffer.writeInt((-0x4000000000000001L * shift).toInt())
            // The child continues past the prefix with the same entries, including the one that
            // may end there and become its node index.
            buildTrie(
                childBaseOffset,
                childBuffer,
                indexOfs + commonPrefixLen,
                data,
                beginInner,
                end,
                indexList
            )
            // 追加子节点数据
            buffer.writeAll(childBuffer)
        }
    }
}

/**
 * 打印信息日志
 */
fun logInfo(tag: String, infoDesc: String) {
    Log.i("am-update-sdk", "$tag:$infoDesc")
}

/**
 * 带自定义TAG的信息日志（安全专用）
 */
fun logInfoWithTag(loggerTag: String, message: String) {
    // loggerTag is appended to a fixed prefix to form the log tag, and the message is passed
    // through unchanged.
    Log.i("SecurityComp10105302: $loggerTag", message)
}

/**
 * 通过反射调用HwSwitch的方法
 */
fun invokeMethodReflectively(
    switch: com.hihonor.uikit.phone.hwswitch.widget.HwSwitch,
    methodName: String,
    paramTypes: Array<Class<out Any?>>?,
    args: Array<Any?>?,
    clazz: Class<*>
) {
    // getDeclaredMethod finds only methods declared on clazz itself, so clazz must be the
    // declaring class; null paramTypes and args become empty arrays for a no-argument call.
    try {
        val method = clazz.getDeclaredMethod(methodName, *(paramTypes ?: emptyArray()))
        method.isAccessible = true
        // The return value is dropped, and each caught failure is only logged, so the caller
        // cannot tell whether the call happened.
        method.invoke(switch, *(args ?: emptyArray()))
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "there is no $methodName" + "method")
    } catch (e: IllegalArgumentException) {
        Logger2.d("ReflexUtil", "IllegalArgumentException in reflect call $methodName")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "IllegalAccessException in reflect call $methodName")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "InvocationTargetException in reflect call $methodName")
    }
}

/**
 * 关闭IMonitor事件流
 */
fun closeEventStream(eventStream: MessageSender) {
    val iMonitor = loadClassSafely("android.util.IMonitor")
    val eventStreamClass = loadClassSafely("android.util.IMonitor\$EventStream")
    // Both classes are needed, because the method lookup uses the nested stream class as its
    // parameter type.
    if (iMonitor == null || eventStreamClass == null) {
        return
    }
    try {
        val closeMethod: Method =
            iMonitor.getMethod("closeEventStream", eventStreamClass)
        // A null receiver invokes the method as static.
        closeMethod.invoke(null, eventStream)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "closeEventStream NoSuchMethodException")
    } catch (e: IllegalArgumentException) {
        Logger2.d("ReflexUtil", "closeEventStream NoSuchMethodException")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "closeEventStream NoSuchMethodException")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "closeEventStream NoSuchMethodException")
    }
}

@Suppress("SameParameterValue")
inline fun Long.coerceInLong2(minimumValue: Long, maximumValue: Long): Long {
    // An empty range is rejected before comparing; for example 15L.coerceInLong2(0, 10) gives 10
    // and -3L gives 0.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * 打印警告日志
 */
fun logWarning(tag: String, warningDesc: String) {
    Log.w("am-update-sdk", "$tag:$warningDesc")
}

/**
 * 带自定义TAG的错误日志（安全专用）
 */
fun logErrorWithTag(loggerTag: String, message: String) {
    Log.e("SecurityComp10105302: $loggerTag", message)
}

/**
 * 修复 InputMethodManager 的内存泄漏问题：
 * 清除 InputMethodManager 持有的属于该 Activity 的 View 引用。
 *
 * @param context   Activity 对象
 */
fun fixInputMethodManagerLeak(context: Activity) {
    // Returns without any change if the service is unavailable.
    val imm = context.getSystemService<InputMethodManager?>(InputMethodManager::class.java) ?: return
    val clazz = imm.javaClass
    // The three field names are checked in order, and values that are not Views, including null,
    // are skipped. A View that belongs to another context ends the whole loop, so the fields after
    // it are left as they are.
    for (i in 0..2) {
        val fieldName = arrayOf<String?>("mCurRootView", "mServedView", "mNextServedView")[i]
        try {
            val field = imm.javaClass.getDeclaredField(fieldName)
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            val value = field.get(imm)
            if (value is View) {
                // View 不属于该 Activity 时停止处理
                if (value.getContext() !== context) {
                    break
                }
                // Clearing the field drops the manager's reference to this activity's view.
                field.set(imm, null)
            }
        } catch (e: NoSuchFieldException) {
            // A failure on one field is logged, and the loop moves on to the next name.
            Logger2.e("ReflexUtil", "fixInputMethodManagerLeak NoSuchFieldException")
        } catch (e: IllegalAccessException) {
            Logger2.e("ReflexUtil", "fixInputMethodManagerLeak NoSuchFieldException")
        } catch (e: IllegalArgumentException) {
            Logger2.e("ReflexUtil", "fixInputMethodManagerLeak NoSuchFieldException")
        } catch (e: ExceptionInInitializerError) {
            Logger2.e("ReflexUtil", "fixInputMethodManagerLeak NoSuchFieldException")
        }
    }
    try {
        // getMethod finds only public methods, including inherited ones.
        val declaredMethod = clazz.getMethod("windowDismissed", IBinder::class.java)
        // Without a decor view there is no window token, so the function returns before invoking.
        val decorView = context.window.peekDecorView() ?: return
        declaredMethod.invoke(imm, decorView.getWindowToken())
    } catch (e: NoSuchMethodException) {
        Logger2.e("ReflexUtil", "fixInputMethodManagerLeak InvocationTargetException")
    } catch (e: IllegalArgumentException) {
        Logger2.e("ReflexUtil", "fixInputMethodManagerLeak InvocationTargetException")
    } catch (e: IllegalAccessException) {
        Logger2.e("ReflexUtil", "fixInputMethodManagerLeak InvocationTargetException")
    } catch (e: InvocationTargetException) {
        Logger2.e("ReflexUtil", "fixInputMethodManagerLeak InvocationTargetException")
    }
}

/**
 * 安全加载类（内部调用）
 */
private fun loadClassSafely(className: String): Class<*>? {
    var loadedClass: Class<*>? = null
    try {
        // Class.forName also initialises the class; only ClassNotFoundException is caught, and
        // null is returned in that case.
        loadedClass = Class.forName(className)
    } catch (e: ClassNotFoundException) {
        Logger2.d("ReflexUtil", "getClass : ClassNotFoundException")
    }
    return loadedClass
}

/**
 * 创建一个二进制前缀树。
 * @param data 前缀数据
 */
fun createOptions(vararg data: ByteString): Options {
    // No options gives an empty Options before any sorting or checks run.
    if (data.isEmpty()) {
        return Options.of()
    }
    val byteStringList = arrayListOf(*data)
    // ByteString's natural order puts every string before all strings that extend it, which the
    // prefix removal and buildTrie both rely on.
    byteStringList.sort()

    // 排序后每个位置对应的原始索引
    val indexList = arrayListOf(*data.map { -1 }.toTypedArray())
    data.forEachIndexed { callerIndex, byteString ->
        val sortedIndex = byteStringList.binarySearch(byteString)
        indexList[sortedIndex] = callerIndex
    }
    // After sorting, an empty string would come first, so checking index 0 covers every entry.
    if (byteStringList[0].size <= 0) {
        throw IllegalArgumentException("the empty byte string is not a supported option")
    }
    // 移除以更早选项为前缀且原始索引更大的选项
    var prefixPos = 0
    while (prefixPos < byteStringList.size) {
        val prefix = byteStringList[prefixPos]
        var pos = prefixPos + 1
        while (pos < byteStringList.size) {
            val byteString = byteStringList[pos]
            // The inner scan stops at the first entry that fails rangeEquals(). Only the entries
            // right after prefix are compared, which relies on the sort done above.
            if (!byteString.rangeEquals(0, prefix, 0, prefix.size)) break
            // Equal length together with a matching prefix means equal bytes.
            if (byteString.size == prefix.size) {
                throw IllegalArgumentException("duplicate option: ${byteString}")
            }
            // When two options share a prefix, the one the caller listed first wins, and the later
            // one is dropped. pos is not advanced after a removal, because removeAt shifts the next
            // entry into position pos.
            if (indexList[pos] > indexList[prefixPos]) {
                byteStringList.removeAt(pos)
                indexList.removeAt(pos)
            } else {
                pos++
            }
        }
        prefixPos++
    }
    val trieBuffer = Buffer()
    // The trie is built over the whole filtered list, starting at offset 0 with a root base offset
    // of 0.
    buildTrie(0L, trieBuffer, 0, byteStringList, 0, byteStringList.size, indexList)
    // Each slot is one 4-byte int, and readInt returns them in the order they were written.
    val trieLength = (trieBuffer.size / 4).toInt()
    val trie = IntArray(trieLength)
    var i = 0
    while (!trieBuffer.exhausted()) {
        trie[i++] = trieBuffer.readInt()
    }
    // okio's Options constructor is private, so Options.of builds the returned Options: a copy of
    // data in the caller's order with this same trie.
    return Options.of(*data)
}

/**
 * 打开IMonitor事件流
 */
fun openEventStream(eventStreamParam: Int): Any? {
    // Null is returned when the class or the call fails, and that null is what the setters and
    // sendEvent then receive.
    val iMonitor = loadClassSafely("android.util.IMonitor") ?: return null
    var eventStream: Any? = null
    try {
        val openEventStream: Method =
            iMonitor.getMethod("openEventStream", Int::class.javaPrimitiveType)
        eventStream = openEventStream.invoke(null, eventStreamParam)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "openEventStream NoSuchMethodException")
    } catch (e: IllegalArgumentException) {
        Logger2.d("ReflexUtil", "openEventStream NoSuchMethodException")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "openEventStream NoSuchMethodException")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "openEventStream NoSuchMethodException")
    }
    return eventStream
}

/**
 * 发送IMonitor事件
 */
fun sendEvent(eventStream: Any?) {
    val iMonitor = loadClassSafely("android.util.IMonitor")
    val eventStreamClass = loadClassSafely("android.util.IMonitor\$EventStream")
    if (iMonitor == null || eventStreamClass == null) {
        return
    }
    var isSuccess: Any? = null
    try {
        val sendEvent: Method = iMonitor.getMethod("sendEvent", eventStreamClass)
        // A static call with the stream as its only argument; the result is kept only in
        // isSuccess.
        isSuccess = sendEvent.invoke(null, eventStream)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "sendEvent NoSuchMethodException")
    } catch (e: IllegalArgumentException) {
        Logger2.d("ReflexUtil", "sendEvent NoSuchMethodException")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "sendEvent NoSuchMethodException")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "sendEvent NoSuchMethodException")
    }
    if (isSuccess is Boolean) {
        isSuccess.javaClass
    }
}

/**
 * 设置时间参数
 */
fun setAlertTime(value: Long, eventStream: Any?) {
    val eventStreamClass = loadClassSafely("android.util.IMonitor\$EventStream") ?: return
    try {
        // The lookup asks for the primitive long overload, and the key passed is the literal
        // ALERTTIME.
        val setParam: Method = eventStreamClass.getMethod(
            "setParam",
            String::class.java, Long::class.javaPrimitiveType
        )
        setParam.invoke(eventStream, "ALERTTIME", value)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "NoSuchMethodException | InvocationTargetException | IllegalAccessException")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "NoSuchMethodException | InvocationTargetException | IllegalAccessException")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "NoSuchMethodException | InvocationTargetException | IllegalAccessException")
    }
}

/**
 * 设置BUGTYPE为1
 */
fun setBugType(eventStream: Any?) {
    val eventStreamClass = loadClassSafely("android.util.IMonitor\$EventStream") ?: return
    try {
        // The lookup asks for the primitive int overload, and the value is always 1 under the key
        // BUGTYPE.
        val setParam: Method =
            eventStreamClass.getMethod(
                "setParam",
                String::class.java, Int::class.javaPrimitiveType
            )
        setParam.invoke(eventStream, "BUGTYPE", 1)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "setIMonitorEventStreamParam : noSuchMethodException ")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "setIMonitorEventStreamParam : noSuchMethodException ")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "setIMonitorEventStreamParam : noSuchMethodException ")
    }
}


/**
 * 设置应用版本
 */
fun setApkVersion(eventStream: Any?, apkVer: String) {
    val eventStreamClass = loadClassSafely("android.util.IMonitor\$EventStream") ?: return
    try {
        val setParam: Method =
            eventStreamClass.getMethod("setParam", String::class.java, String::class.java)
        setParam.invoke(eventStream, "APKVERSION", apkVer)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "setParam NoSuchMethodException")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "setParam NoSuchMethodException")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "setParam NoSuchMethodException")
    }
}

/**
 * 设置布尔类型的事件流参数
 */
fun setBooleanParam(key: String, value: Boolean, eventStream: Any?) {
    val eventStreamClass = loadClassSafely("android.util.IMonitor\$EventStream") ?: return
    try {
        // The boxed Boolean class is used, so this looks up setParam(String, Boolean) and not a
        // primitive boolean overload; invoke receives value boxed.
        eventStreamClass.getMethod("setParam", String::class.java, java.lang.Boolean::class.java)
            .invoke(eventStream, key, value)
    } catch (e: NoSuchMethodException) {
        Logger2.d("ReflexUtil", "setParam")
    } catch (e: IllegalArgumentException) {
        Logger2.d("ReflexUtil", "setParam")
    } catch (e: IllegalAccessException) {
        Logger2.d("ReflexUtil", "setParam")
    } catch (e: InvocationTargetException) {
        Logger2.d("ReflexUtil", "setParam")
    }
}

@Suppress("SameParameterValue")
inline infix fun IntRange.progressionWithStep(step: Int): IntProgression {
    // step must be positive, and its sign comes from the receiver's own step. For example, (10
    // downTo 1) progressionWithStep 3 uses -3 and gives 10, 7, 4, 1.
    require(step > 0) { "Step must be positive, was: $step." }
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

@Suppress("SameParameterValue")
inline fun intProgressionDownTo(cut: Int, to: Int): IntRange {
    // to - 1 would wrap to Int.MAX_VALUE when to is Int.MIN_VALUE, so that case returns empty.
    // Otherwise the range is cut..to - 1; for example, (2, 5) gives 2..4.
    return if (to <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(cut, to - 1)
}
