/*
 * Keeps one shared dispatcher that lazily builds and hands out the download collaborators: file
 * store, scheduler, storage backend, file handle factory and task queue. Each getter except
 * getFileStore checks its field, locks on the dispatcher, checks again, and first forces the file
 * store into existence, so the store is always created before the others. Building the task queue
 * runs processQueue over the queue's tasks. That pass rewrites some statuses, may rename a task's
 * file to its temp path, drops tasks that no longer qualify, and re-keys kept tasks whose id
 * changes.
 */
package app.download;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import core.AppContext;
import core.DownloadUtils;
import files.FileHandle;
import files.FileHandleImpl;
import model.DownloadTask;
import schedulers.Impl;
import storage.FileStore;
import storage.Resolver;
import storage.StorageImpl;
import tasks.DefaultTaskQueue;
import tasks.TaskQueue;

/**
 * 下载请求分发器
 */
public class DownloadDispatcher {

    /**
     * Volatile so that a caller on the unlocked fast path sees the queue only after the locked
     * construction has written it.
     */
    public volatile TaskQueue taskQueue;
    public AppContext.Scheduler scheduler;
    public FileStore fileStore;
    public AppContext.StorageBackend storage;
    public AppContext.FileFactory fileFactory;
    public AppContext.TaskHolder taskHolder;
    public Resolver resolver;

    // 单例模式，持有实例
    public static final class DispatcherInstanceHolder {
        /**
         * Created on the first access to INSTANCE, because the JVM initializes the holder class
         * once.
         */
        public static final DownloadDispatcher INSTANCE = new DownloadDispatcher();
    }

    /**
     * 并发调度器
     * @return 调度器
     */
    public final AppContext.Scheduler getScheduler() {
        // The unlocked check is the fast path; the second check inside the lock stops two racing
        // threads from each creating a scheduler.
        if (scheduler == null) {
            synchronized (this)  {
                if (scheduler == null) {
                    // Called for its side effect: the file store must exist before the scheduler
                    // is built.
                    Objects.requireNonNull(getFileStore());
                    scheduler = new Impl.DefaultScheduler();
                }
            }
        }
        return scheduler;
    }

    /**
     * 获取任务队列
     * @return 任务队列
     */
    public TaskQueue getTaskQueue() {
        if(taskQueue != null) {
            return taskQueue;
        }
        synchronized (this) {
            if (taskQueue == null) {
                Objects.requireNonNull(getFileStore());
                TaskQueue queue = new DefaultTaskQueue();
                // The persisted tasks are pruned here, once, inside the lock, and the queue is
                // published only after, so no caller can see it before its pruning pass has run.
                processQueue(queue.getTasks());
                taskQueue = queue;
            }
        }
        return taskQueue;
    }

    /**
     * 清理下载任务
     * @param tasks 待清理的任务
     */
    public static void processQueue(TaskQueue.TaskIterable tasks) {
        // Static, so it reads the backend from the shared instance; this may create the storage
        // and file store on first use.
        Iterator<DownloadTask> iterator = tasks.iterator();
        final AppContext.StorageBackend storages = DispatcherInstanceHolder.INSTANCE
                .getStorage();
        System.currentTimeMillis();
        // 遍历任务
        try {
            while (iterator.hasNext()) {
                boolean remove = false;
                DownloadTask t = iterator.next();
                // Status 3, 2 or -1, or status 1 with some bytes downloaded, is rewritten to -2
                // before any other check. For example, status 1 with 500 bytes downloaded becomes
                // -2, while status 1 with 0 bytes stays 1 and is removed below.
                if (t.getStatus() == 3
                        || t.getStatus() == 2
                        || t.getStatus() == -1
                        || (t.getStatus() == 1 && t.getDownloaded() > 0)) {
                    t.status.set(-2);
                }
                String path = t.getFilePath();
                if (path != null) {
                    File file = new File(path);
                    // For a -2 task that isValid accepts, an existing file at the path is renamed
                    // to the temp path, unless a temp file already exists.
                    if (t.getStatus() == -2) {
                        if (DownloadUtils.isValid(t.id, t, t.name, null)) {
                            File tempFile = new File(t.getTempPath());
                            if (!tempFile.exists() && file.exists()) {
                                // 文件重命名
                                file.renameTo(tempFile);
                            }
                        }
                    }
                    // A File object re-checks the disk on exists(), so a file renamed just above
                    // no longer triggers removal here.
                    if ((t.getStatus() == 1 && t.getDownloaded() <= 0)
                            || !DownloadUtils.canDownload(t.id, t)
                            || file.exists()) {
                        remove = true;
                    }
                } else {
                    // A task with no file path is always removed.
                    remove = true;
                }
                if (remove) {
                    iterator.remove();
                    // Removal goes through the iterator first, then the iterable is notified with
                    // the removed task.
                    tasks.onRemoved(t);
                } else {
                    int oldId = t.id;
                    // The backend is cast to StorageImpl; any other backend type makes this throw
                    // ClassCastException.
                    int newId = ((StorageImpl) storages).resolve(t.directory, t.name, t.checkExist);
                    // id变化则更新任务
                    if (newId != oldId) {
                        t.id = newId;
                        // The entry under the old id is replaced before put, so a re-keyed task is
                        // stored under its new id.
                        tasks.replace(oldId, t);
                    }
                    tasks.put(t);
                }
            }

        } finally {
            // Runs even if iteration throws, so cleanup and release always follow the pass.
            DownloadUtils.cleanup(AppContext.INSTANCE);
            tasks.release();
        }
    }

    /**
     * Same locked lazy creation as the scheduler, again creating the file store first.
     */
    public AppContext.StorageBackend getStorage() {
        if (storage == null) {
            synchronized (this) {
                if (storage == null) {
                    Objects.requireNonNull(getFileStore());
                    storage = new StorageImpl();
                }
            }
        }
        return storage;
    }

    /**
     * 创建文件句柄
     * @param path 文件路径
     * @return 文件句柄
     * @throws IOException IO异常
     */
    public FileHandle createFileHandle(String path) throws IOException {
        if (fileFactory == null) {
            synchronized (this) {
                if (fileFactory == null) {
                    Objects.requireNonNull(getFileStore());
                    fileFactory = new FileHandleImpl.FileHandleFactory();
                }
            }
        }
        // The cast throws if the factory field holds another implementation; each call then
        // returns a new handle for the given path.
        Objects.requireNonNull((FileHandleImpl.FileHandleFactory) fileFactory);
        return new FileHandleImpl(path);
    }

    /**
     * 获取文件存储器
     * @return 文件存储器
     */
    public final FileStore getFileStore() {
        // Takes no other collaborator, so it is the one every other getter builds first.
        if (fileStore == null) {
            synchronized (this) {
                if (fileStore == null) {
                    fileStore = new FileStore();
                }
            }
        }
        return fileStore;
    }
}
