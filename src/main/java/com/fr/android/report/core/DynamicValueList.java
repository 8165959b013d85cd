/*
 * Keeps a growable list of long values in which every position outside the set range reads as a
 * default value, and answers prefix and range sums over it. Values can be set past the end (the
 * array grows), inserted or removed with shifting, or reset. Range sums count positions beyond the
 * array at the default, and one variant subtracts hidden positions. getValueIndex walks the same
 * values to find the position at which a running total is first exceeded.
 */
package com.fr.android.report.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public abstract class DynamicValueList implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * Value reported for any position outside [0, size) and written into unused array slots; the
     * constructors overwrite this initializer with their argument.
     */
    protected long defaultValue = 1L;
    /**
     * Backing array whose length is the capacity and may exceed size; ensureCapacity, removeValue
     * and reset write defaultValue into slots past size.
     */
    protected long[] elementInts;
    private int size;

    /**
     * A new list counts all initialSize slots as present: size equals initialSize and each slot
     * holds elementData. A negative initialSize makes the allocation throw
     * NegativeArraySizeException.
     */
    protected DynamicValueList(long elementData, int initialSize) {
        this.elementInts = new long[initialSize];
        Arrays.fill(this.elementInts, elementData);
        this.size = elementInts.length;
        defaultValue = elementData;
    }

    protected DynamicValueList(long element) {
        // Default capacity of 10, so the list starts with ten elements holding the default.
        this(element, 10);
    }

    protected long getDefaultLongValue() {
        return this.defaultValue;
    }

    /**
     * Only the field changes; slots already filled with the old default keep that value.
     */
    protected void setDefaultValue(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * 返回List的长度。
     */
    public int size() {
        return size;
    }

    /**
     * 取得指定序号的Element，如果超出了已设定的值范围则返回默认值。
     * 
     * @param index 元素序号
     * @return 指定序号元素的值，或者默认值。
     */
    protected long getValue(int index) {
        // Any index outside [0, size), negative ones included, reads as defaultValue instead of
        // throwing.
        return index < 0 || index >= size ? defaultValue : elementInts[index];
    }

    /**
     * 设定指定序号的Element值。超出已设定的范围也没关系，会自动扩展。
     * 
     * @param index 索引值，0表示第一个元素
     * @param value list元素值
     */
    protected void set(int index, long value) {
        // Negative indexes are ignored without error.
        if (index >= 0) {
            if (index >= size) {
                // Writing the default past the end is dropped, because getValue already reports it
                // there; the array does not grow and size is unchanged.
                if (value == defaultValue)
                    return;
                // New slots, including any gap between the old size and index, are filled with
                // defaultValue.
                ensureCapacity(index + 1);
            }
            elementInts[index] = value;
            // size moves only for writes past the end: with size 3, set(6, v) gives size 7, and
            // positions 3 to 5 read as the default.
            if (index >= size)
                size = index + 1;
        }
    }

    public void insert(int index) {
        insert(index, 1);
    }

    /**
     * 在指定位置处插入指定数量的元素。如果<code>index >= size()</code>则直接返回。
     * 
     * @param index 需要插入的位置
     * @param num 插入元素的个数
     */
    public void insert(int index, int num) {
        // Inserting only works inside the current list; index == size does nothing, so this cannot
        // append.
        if (index < 0 || num <= 0 || index >= this.size)
            return;
        ensureCapacity(size + num);
        // Shifts the tail right by num, then fills the gap with defaultValue. Example: [a,b,c]
        // with insert(1, 2) gives [a,d,d,b,c], where d is the default, and size 5.
        System.arraycopy(this.elementInts, index, this.elementInts, index + num, this.size - index);
        Arrays.fill(this.elementInts, index, index + num, defaultValue);
        size += num;
    }

    /**
     * 删除指定序号的Element，后面的元素依次前移。
     * 
     * @param index 元素序号
     * @return 被删除元素的值，序号超出范围时返回默认值
     */
    protected long removeValue(int index) {
        if (index < 0 || index >= this.size)
            return defaultValue;
        long result = this.elementInts[index];
        // Number of elements after index that move left; zero when the last element is removed.
        int numMoved = this.size - index - 1;
        if (numMoved > 0)
            System.arraycopy(this.elementInts, index + 1, this.elementInts, index, numMoved);
        // The vacated last slot goes back to defaultValue as size shrinks, so the range sums also
        // read it as the default.
        this.elementInts[--size] = defaultValue;
        return result;
    }

    public void reset() {
        // Fills the whole array, not just [0, size), and keeps the capacity.
        Arrays.fill(this.elementInts, defaultValue);
        size = 0;
    }

    /**
     * 求list从头（第一个元素）到指定序号元素的和。
     * 
     * @param endSeq 结束序号（不包含）
     * @return 前n项的和
     */
    protected long getRangeLongValueFromZero(int endSeq) {
        return this.getRangeLongValue(0, endSeq);
    }

    /**
     * 求从头（第一个元素）到指定序号元素的和，但不包括隐藏的元素。
     * 
     * @param endSeq 结束序号。
     * @param hiddenLines 隐藏序号列表。
     * @return 前n项的和
     */
    protected long getRangeLongValueExcludeHidden(int endSeq, HashSet hiddenLines) {
        return this.getRangeLongValueExcludeHidden(0, endSeq, hiddenLines);
    }

    /**
     * 求从list从开始到结束处元素的和，使用相同的逻辑，但支持反向计算，如果开始大于结束，则最终结果为负数。
     * 
     * @param beginSeq 开始序号
     * @param endSeq 结束序号（不包含）
     * @return 前n项的和
     * 
     */
    protected long getRangeLongValue(int beginSeq, int endSeq) {
        // Sums in long. The loop starts at max(0, start), so negative positions add nothing, and
        // runs to the array length rather than size, relying on slots past size holding
        // defaultValue. The count of positions beyond the array is widened to long before it is
        // multiplied.
        long result = 0L;

        // Ordering the bounds lets one loop serve both directions; the sign is restored on return.
        int start = Math.min(beginSeq, endSeq);
        int end = Math.max(beginSeq, endSeq);

        // 计算已定义的元素的值
        for (int i = Math.max(0, start), j = Math.min(end, this.elementInts.length); i < j; i++) {
            result += this.elementInts[i];
        }

        // 计算超出已定义范围的元素的值
        if (end > this.elementInts.length)
            result += ((long) end - Math.max(this.elementInts.length, start)) * defaultValue;

        // Example: array [5,6,7,8] with default 2. (2, 7) sums 7 + 8 = 15, plus (7 - 4) * 2 = 6
        // for the positions beyond the array, giving 21; (7, 2) returns -21.
        return beginSeq > endSeq ? -result : result;
    }

    /**
     * 求从list从开始到结束处元素的和，使用相同的逻辑，但支持反向计算，如果开始大于结束，则最终结果为负数。
     * 若有隐藏的元素存在，则相应要将隐藏掉的元素高度减掉。
     * 
     * @param beginSeq 开始序号
     * @param endSeq 结束序号（不包含）
     * @param hiddenLines 隐藏掉的元素序号列表。
     * @return 前n项的和
     * 
     * @see #getRangeLongValue(int, int)
     * 
     */
    protected long getRangeLongValueExcludeHidden(int beginSeq, int endSeq, HashSet hiddenLines) {
        // Same ordering and sign handling as getRangeLongValue; hidden values are summed
        // separately and subtracted at the end.
        int start = Math.min(beginSeq, endSeq);
        int end = Math.max(beginSeq, endSeq);

        long excludeValue = 0L;
        // 要排除掉的高度
        if (hiddenLines != null && hiddenLines.size() > 0) {
            // Only hidden indexes inside [start, end) are subtracted. Entries must be
            // non-negative Integers.
            for (Iterator iterator = hiddenLines.iterator(); iterator.hasNext();) {
                // Each entry is cast to Integer, so an entry of any other type throws
                // ClassCastException; a HashSet holds each position once, so none is subtracted
                // twice.
                int i = (Integer) iterator.next();
                if (i < start || i >= end)
                    continue;
                // A hidden position past the array is subtracted at defaultValue, matching how it
                // was counted. Example: array [5,6] with default 2, range (0, 4) and hidden {1,
                // 3}: 5 + 6 + 2 + 2 = 15, minus 6 + 2, gives 7.
                long value = i < this.elementInts.length ? this.elementInts[i] : defaultValue;
                excludeValue += value;
            }
        }

        long result = 0L;
        // 计算已定义的元素的值
        for (int i = Math.max(0, start), j = Math.min(end, this.elementInts.length); i < j; i++) {
            result += this.elementInts[i];
        }

        // 计算超出已定义范围的元素的值
        if (end > this.elementInts.length)
            result += ((long) end - Math.max(this.elementInts.length, start)) * defaultValue;

        // 排除掉所有隐藏元素的高度
        result -= excludeValue;
        return beginSeq > endSeq ? -result : result;
    }

    protected int getValueIndex(long offsetInt) {
        // Searches from position 0.
        return this.getValueIndex(offsetInt, 0);
    }

    // 如果超过数组范围，则用默认值填补。
    protected int getValueIndex(long offsetInt, int startIndex) {
        // Returns the first position i, from startIndex on, at which the sum of values from
        // startIndex through i exceeds offsetInt. Example: values [5,6,7] with offsetInt 10 give
        // sums 5 then 11, so 1 is returned; offsetInt 5 also returns 1 because the test is strict.
        // Past size, each step adds defaultValue through getValue.
        long sum = 0L;
        int i = startIndex;
        while (true) {
            sum += this.getValue(i);
            if (sum > offsetInt) {
                return i;
            }
            i++;
        }
    }

    /**
     * 确保负责存储元素的数组有足够的容量
     * 
     * @param minCapacity 需要确保的最小容量
     */
    private void ensureCapacity(int minCapacity) {
        int oldCapacity = this.elementInts.length;
        if (minCapacity > oldCapacity) {
            long xData[] = this.elementInts;
            // Grows by half plus one, or straight to minCapacity if that is larger: a capacity of
            // 10 needing 11 becomes 16, and one needing 20 becomes 20.
            int newCapacity = (oldCapacity * 3) / 2 + 1;
            this.elementInts = new long[newCapacity >= minCapacity ? newCapacity : minCapacity];
            System.arraycopy(xData, 0, this.elementInts, 0, xData.length);
            // New slots get defaultValue rather than 0, so slots past size hold the default.
            Arrays.fill(this.elementInts, xData.length, this.elementInts.length, this.defaultValue);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        DynamicValueList v = (DynamicValueList) super.clone();
        // The copy gets its own array, so later changes to either list do not reach the other.
        v.elementInts = this.elementInts.clone();
        return v;
    }

    public boolean equals(Object obj) {
        // Two lists are equal when size and defaultValue match; element values are not compared.
        return (obj instanceof DynamicValueList && this.size == ((DynamicValueList) obj).size && this.defaultValue == ((DynamicValueList) obj).defaultValue);
    }

}
