package jp.co.sydatra.base.ebook.util;

final class CancelNotifier implements Runnable {
   final SimpleAsyncTask owner;

   CancelNotifier(SimpleAsyncTask task) {
      this.owner = task;
   }

   public final void run() {
      // A cancel needs no further work on the main thread.
   }
}
