package app.billing

/** How often a plan is billed; LIFETIME is a one-time purchase. */
enum class BillingPeriod {
    MONTHLY,
    QUARTERLY,
    SEMIANNUAL,
    YEARLY,
    LIFETIME
}
