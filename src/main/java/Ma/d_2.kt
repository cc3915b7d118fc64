package Ma

/** The lock that bounds how many decodes run at once. */
typealias d_2 = kotlinx.coroutines.sync.Semaphore
