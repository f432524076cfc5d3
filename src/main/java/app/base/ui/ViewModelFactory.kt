/*
 * Builds ViewModels from one shared Repository, choosing the concrete ViewModel by the requested
 * class and downcasting the repository to the type that ViewModel's constructor takes. Callers
 * must pair each ViewModel class with the matching repository subtype when constructing the
 * factory. A mismatch surfaces as a ClassCastException at creation time, not when the factory is
 * constructed. The Application is dereferenced only by the splash, search and default-error
 * branches and may be null for the rest.
 */
package app.base.ui

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import core.Repository

import app.repository.AdditionalFieldRepository
import app.repository.AddressRepository
import app.repository.ApplyCouponRepository
import app.repository.BillingRepository
import app.repository.BookmarkRepository
import app.repository.CartRepository
import app.repository.CategoryRepository
import app.repository.CustomPageRepository
import app.repository.ConfigRepository
import app.repository.CustomSearchRepository
import app.repository.DefaultErrorRepository
import app.repository.DetailsRepository
import app.repository.FieldEditorRepository
import app.repository.ForgotPasswordRepository
import app.repository.HomeRepository
import app.repository.LoginRepository
import app.repository.MenuRepository
import app.repository.MyAppsRepository
import app.repository.MyOrdersRepository
import app.repository.PageListRepository
import app.repository.PaymentsRepository
import app.repository.PostListRepository
import app.repository.ProductCategoryRepository
import app.repository.ProductDetailsRepository
import app.repository.ProductListRepository
import app.repository.ProfileRepository
import app.repository.ReviewsRepository
import app.repository.RewardsRepository
import app.repository.SettingsRepository
import app.repository.ShippingRepository
import app.repository.SplashRepository
import app.repository.WebviewRepository

import app.viewmodel.AdditionalFieldViewModel
import app.viewmodel.ApplyCouponViewModel
import app.viewmodel.AddressViewModel
import app.viewmodel.BillingViewModel
import app.viewmodel.BookmarkViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.CategoryViewModel
import app.viewmodel.CheckoutViewModel
import app.viewmodel.CustomPageViewModel
import app.viewmodel.CustomSearchViewModel
import app.viewmodel.DefaultErrorViewModel
import app.viewmodel.DetailsViewModel
import app.viewmodel.FeedViewModel
import app.viewmodel.FlowState
import app.viewmodel.GettingStartedViewModel
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.ListViewModel
import app.viewmodel.MyAppsViewModel
import app.viewmodel.MyOrdersViewModel
import app.viewmodel.PageListViewModel
import app.viewmodel.PagedQueryViewModel
import app.viewmodel.PaymentsViewModel
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductSearchViewModel
import app.viewmodel.ProductState
import app.viewmodel.ProfileViewModel
import app.viewmodel.SearchFilter
import app.viewmodel.SearchViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel.SplashViewModel
import app.viewmodel.WebviewViewModel

/**
 * The single repository field fixes which branches can succeed, so each ViewModel needs a factory
 * holding its own repository type; for example a factory holding a CartRepository can create
 * CartViewModel but fails with ClassCastException for HomeViewModel.
 */
class ViewModelFactory(private val repository: Repository, private val application: Application?) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Tests run top to bottom and the first match wins. isAssignableFrom is true when modelClass
     * equals the listed class or is one of its supertypes, so requesting a broader type such as
     * ViewModel itself matches the first branch and yields a SplashViewModel. The final as T is
     * unchecked and relies on that branch's class being assignable to T. A class matched by no
     * branch falls through to IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requires a non-null application; with null, the !! throws NullPointerException before
        // the ViewModel is built.
        if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
            return SplashViewModel(repository as SplashRepository
                ,application!!) as T
        }else if (modelClass.isAssignableFrom(MyAppsViewModel::class.java)) {
            return MyAppsViewModel(repository as MyAppsRepository
            ) as T
        } else if (modelClass.isAssignableFrom(ListViewModel::class.java)) {
            // ListViewModel is paired with MenuRepository, so the factory for it must hold a
            // MenuRepository.
            return ListViewModel(repository as MenuRepository
            ) as T
        } else if (modelClass.isAssignableFrom(PageListViewModel::class.java)) {
            return PageListViewModel(repository as PageListRepository
            ) as T
        } else if (modelClass.isAssignableFrom(FlowState::class.java)) {
            // Branch classes need not end in ViewModel; FlowState is matched and built exactly
            // like the others, here from a PostListRepository.
            return FlowState(repository as PostListRepository
            ) as T
        } else if (modelClass.isAssignableFrom(SearchViewModel::class.java)) {
            // SearchViewModel is paired with LoginRepository, so its factory must be given a
            // LoginRepository plus a non-null application.
            return SearchViewModel(repository as LoginRepository,application!!
            ) as T
        } else if (modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
            return ForgotPasswordViewModel(repository as ForgotPasswordRepository
            ) as T
        }else if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            return ProfileViewModel(repository as ProfileRepository
            ) as T
        }else if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            // SettingsViewModel takes ConfigRepository, while GettingStartedViewModel further down
            // takes SettingsRepository; passing the similarly named repository to either fails the
            // cast.
            return SettingsViewModel(repository as ConfigRepository
            ) as T
        }else if (modelClass.isAssignableFrom(DetailsViewModel::class.java)) {
            return DetailsViewModel(repository as DetailsRepository
            ) as T
        }else if (modelClass.isAssignableFrom(WebviewViewModel::class.java)) {
            return WebviewViewModel(repository as WebviewRepository
            ) as T

        }else if (modelClass.isAssignableFrom(CustomPageViewModel::class.java)) {
            return CustomPageViewModel(repository as CustomPageRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(CustomSearchViewModel::class.java)) {
            return CustomSearchViewModel(
                repository as CustomSearchRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            // For example create(HomeViewModel::class.java) on a factory holding a HomeRepository
            // fails each earlier test, matches here, and returns HomeViewModel(repository).
            return HomeViewModel(
                repository as HomeRepository
            ) as T
        }else if (modelClass.isAssignableFrom(CategoryViewModel::class.java)) {
            return CategoryViewModel(
                repository as CategoryRepository
            ) as T
        }else if (modelClass.isAssignableFrom(ProductState::class.java)) {
            return ProductState(
                repository as ProductDetailsRepository
            ) as T
        }else if (modelClass.isAssignableFrom(SearchFilter::class.java)) {
            // ProductListRepository backs both SearchFilter and ProductSearchViewModel further
            // down, so one factory holding that repository can create either.
            return SearchFilter(
                repository as ProductListRepository
            ) as T
        }else if (modelClass.isAssignableFrom(ProductCategoryViewModel::class.java)) {
            return ProductCategoryViewModel(
                repository as ProductCategoryRepository
            ) as T
        }else if (modelClass.isAssignableFrom(FeedViewModel::class.java)) {
            return FeedViewModel(
                repository as ReviewsRepository
            ) as T
        }else if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            return BillingViewModel(
                repository as BillingRepository
            ) as T
        }else if (modelClass.isAssignableFrom(ShippingViewModel::class.java)) {
            return ShippingViewModel(
                repository as ShippingRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(CartViewModel::class.java)) {
            return CartViewModel(
                repository as CartRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(ApplyCouponViewModel::class.java)) {
            return ApplyCouponViewModel(
                repository as ApplyCouponRepository
            ) as T
        }else if (modelClass.isAssignableFrom(PagedQueryViewModel::class.java)) {
            // PagedQueryViewModel is fed a RewardsRepository and CheckoutViewModel below a
            // FieldEditorRepository; the pairing follows this table, not matching names.
            return PagedQueryViewModel(
                repository as RewardsRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(CheckoutViewModel::class.java)) {
            return CheckoutViewModel(
                repository as FieldEditorRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(AddressViewModel::class.java)) {
            return AddressViewModel(
                repository as AddressRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java)) {
            return AdditionalFieldViewModel(
                repository as AdditionalFieldRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java)) {
            return AdditionalFieldViewModel(
                repository as AdditionalFieldRepository
            ) as T
        }else if (modelClass.isAssignableFrom(PaymentsViewModel::class.java)) {
            return PaymentsViewModel(
                repository as PaymentsRepository
            ) as T
        }else if (modelClass.isAssignableFrom(MyOrdersViewModel::class.java)) {
            return MyOrdersViewModel(
                repository as MyOrdersRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(ProductSearchViewModel::class.java)) {
            return ProductSearchViewModel(
                repository as ProductListRepository
            ) as T
        }else if (modelClass.isAssignableFrom(DefaultErrorViewModel::class.java)) {
            // This is the third branch that dereferences application with !!, so a factory built
            // with a null Application throws NullPointerException here.
            return DefaultErrorViewModel(
                repository as DefaultErrorRepository
                ,application!!

            ) as T
        }
        else if (modelClass.isAssignableFrom(BookmarkViewModel::class.java)) {
            return BookmarkViewModel(
                repository as BookmarkRepository
            ) as T
        }
        else if (modelClass.isAssignableFrom(GettingStartedViewModel::class.java)) {
            // Last branch; any class not matched above, including a subclass of a listed ViewModel
            // (isAssignableFrom is false from a parent to its subclass), ends in the
            // IllegalArgumentException below rather than a default construction.
            return GettingStartedViewModel(repository as SettingsRepository) as T
        }
        else
            throw IllegalArgumentException("------ViewModel Class not found!")
    }
}
