// Stand-in for the indicator library's BannerComponent: the app only declares a field of this type.
package com.shizhefei.view.indicator;

public class BannerComponent {
}
