/*
 * Immutable description of one byte range of a download: a half-open span from start to end, the
 * current offset inside it, a length, and flags marking a suffix range or an empty range.
 */
package app.download;

import core.DownloadUtils;

/**
 * 下载请求的字节范围
 */
public class ByteRange {

    public final boolean suffixRange;

    public final long start;

    public final long end;

    public final long offset;

    public final long length;

    public final boolean empty;

    /**
     * Delegates with suffixRange false, so this form never rejects its arguments.
     */
    public ByteRange(long start, long offset, long end, long length) {
        this(start, offset, end, length, false);
    }

    public ByteRange(long start, long offset, long end, long length, boolean suffixRange) {
        // A suffix range is allowed only when start and end are both 0; for example start 0, end 0
        // passes, while start 5 with suffixRange true throws.
        if ((start != 0 || end != 0) &&  suffixRange) {
            throw new IllegalArgumentException();
        }
        this.start = start;
        this.offset = offset;
        this.end = end;
        this.length = length;
        this.suffixRange = suffixRange;
        // Every range built by these constructors counts as non-empty, even with length 0.
        this.empty = false;
    }

    /**
     * This constructor alone yields empty set to true, with every number 0.
     */
    public ByteRange() {
        this.start = 0;
        this.offset = 0;
        this.end = 0;
        this.length = 0;
        this.suffixRange = false;
        this.empty = true;
    }

    @Override
    public String toString() {
        return DownloadUtils.format("range[%d, %d) current offset[%d]",
                start, end, offset);
    }
}
