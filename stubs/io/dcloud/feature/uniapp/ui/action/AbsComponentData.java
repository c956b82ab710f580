// Stand-in for the uni-app host's component description (tag, style, attributes), opaque here.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
