/*
 * When the add-card withdraw flow that CardListAdapter starts completes, this tells the adapter's
 * CardSelectFragment to dismiss its loading state, passing false.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.fragment;

import com.android.ttcjpaysdk.service.TTCJPayWithdrawIService;

final class AddCardCallback
  implements TTCJPayWithdrawIService.WithdrawCallback
{
  final CardListAdapter adapter;

  AddCardCallback(CardListAdapter paramCardListAdapter)
  {
    adapter = paramCardListAdapter;
  }

  @Override
  public final void onComplete()
  {
    adapter.selectListener.dismissLoading(false);
  }
}
