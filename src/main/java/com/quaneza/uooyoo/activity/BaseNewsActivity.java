package com.quaneza.uooyoo.activity;

// Base of the article page; same set-up order as BasicActivity.
public abstract class BaseNewsActivity extends BasicActivity {
}
