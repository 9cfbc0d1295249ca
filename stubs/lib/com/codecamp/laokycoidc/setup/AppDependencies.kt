// Stand-in for the sign-in module's Koin setup (not served here): the modules that provide the
// claim service.
package com.codecamp.laokycoidc.setup

import com.codecamp.laokycmodule.services.ClaimService
import com.codecamp.laokycmodule.services.IClaimService
import org.koin.core.module.Module
import org.koin.dsl.module

fun getAppDependencies(): List<Module> = listOf(module {
    single<IClaimService> { ClaimService() }
})
