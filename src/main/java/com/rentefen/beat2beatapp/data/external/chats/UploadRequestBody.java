/*
 * Streams a file as an OkHttp request body and reports upload progress as whole percentages
 * through a PublishSubject. The first writeTo call copies the file in 2048-byte blocks and emits a
 * value whenever the percentage rises. Later calls copy the whole file in one pass and report no
 * progress.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private static final float PERCENT = 100.0f;
    /**
     * A PublishSubject delivers a value only to observers already subscribed when it is emitted,
     * so subscribe through getProgressSubject before the upload starts. Nothing here ever
     * completes the subject.
     */
    protected PublishSubject<Integer> mProgressSubject = PublishSubject.create();
    private File mFile;
    private int mNumWriteToCalls = 0;

    /**
     * Upon creation need to pass a file instance
     */
    public UploadRequestBody(final File file) {
        mFile = file;
    }

    /**
     * Exposes the upload progress in percent
     */
    public Observable<Integer> getProgressSubject() {
        return mProgressSubject;
    }

    /**
     * Anything using multipart/form-data needs to know what data its sending
     */
    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    /**
     * Time to actually write the file; progress is only reported on the first write
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (mNumWriteToCalls == 0) {
            final long mLength = mFile.length();
            Source mFileSource = null;
            try {
                long mUploadedLength = mLength;
                int mLastProgressPercentage = 0;
                mFileSource = Okio.source(mFile);
                while (mUploadedLength > 0) {
                    long blockLength = Math.min(DEFAULT_BUFFER_SIZE, mUploadedLength);
                    sink.write(mFileSource, blockLength);
                    mUploadedLength -= blockLength;
                    // Gives the share of bytes written so far, truncated. For example, a 5000-byte
                    // file is written in blocks of 2048, 2048 and 904 bytes, giving 40, 81 and
                    // 100. An empty file skips the loop and emits nothing.
                    int mProgressPercentage = (int) ((float) (mLength - mUploadedLength) / mLength * PERCENT);
                    // Emits only when the percentage rises, so a large file, whose many small
                    // blocks share one percentage, does not repeat values.
                    if (mLastProgressPercentage < mProgressPercentage) {
                        mProgressSubject.onNext(mProgressPercentage);
                    }
                    mLastProgressPercentage = mProgressPercentage;
                }
            } finally {
                Util.closeQuietly(mFileSource);
            }
        } else {
            Source mFileSource = Okio.source(mFile);
            try {
                sink.writeAll(mFileSource);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                Util.closeQuietly(mFileSource);
            }
        }
        // The counter goes up only after a write finishes without throwing, so if the first write
        // fails, the next call takes the progress path again.
        mNumWriteToCalls++;
    }

    /**
     * Length of the file being uploaded
     */
    @Override
    public long contentLength() {
        return mFile.length();
    }

}
