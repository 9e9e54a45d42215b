/*
 * Holds mutable Pusher endpoint fields; @JvmField makes each a plain static field, so Java callers
 * read and write it without getters.
 */
package com.obbenix.app.services

/**
 * Where LoginService and WorkerClass reach Pusher. The defaults are Pusher's own cluster "mt1"
 * over TLS; a run or a test points them at a server on this machine (for example
 * host = "127.0.0.1", wsPort = <its port>, useTLS = false) before the service or worker starts.
 */
object PusherSettings {
    @JvmField var host = "ws-mt1.pusher.com"
    @JvmField var wsPort = 80
    @JvmField var wssPort = 443
    @JvmField var useTLS = true
}
