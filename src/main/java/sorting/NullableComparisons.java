package sorting;

/** kotlin.comparisons.compareValues under the name the compiled callers use (nulls first). */
public final class NullableComparisons {
    private NullableComparisons() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compareNullable(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
