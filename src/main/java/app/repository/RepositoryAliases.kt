package app.repository

// Names the screens and ViewModelFactory use for holders that already exist under another name.
typealias LoginRepository = RewardsApiProvider
/**
 * Aliases add no type: both names are RewardsApiProvider, so changing that class changes both
 * screens.
 */
typealias ForgotPasswordRepository = RewardsApiProvider
typealias ReviewsRepository = ReviewServiceHolder
typealias ApplyCouponRepository = CouponRepository
typealias BillingRepository = ProfileEditRepository
typealias AddressRepository = UserProfileRepository
typealias PostListRepository = BookmarkRepository
/**
 * Both names are SettingsRepository, so code taking one accepts the other.
 */
typealias SplashRepository = SettingsRepository
typealias DefaultErrorRepository = SettingsRepository
typealias MyAppsRepository = AppsRepository
typealias MyOrdersRepository = OrdersRepository
typealias PageListRepository = PagesRepository
typealias WebviewRepository = ContentRepository
typealias CustomPageRepository = ContentRepository
typealias ProfileRepository = UserRepository
// The home and product screens cache and use the wishlist and purchase calls, which take a ServiceContainer
// (database and network manager optional).
typealias HomeRepository = ServiceContainer
/**
 * Same class as HomeRepository; these screens share its constructor and calls.
 */
typealias ProductDetailsRepository = ServiceContainer
typealias ProductListRepository = ServiceContainer
typealias ProductCategoryRepository = ServiceContainer
