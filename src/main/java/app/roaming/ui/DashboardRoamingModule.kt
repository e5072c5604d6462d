/*
 * Renders the roaming part of a dashboard as a vertical stack of cards built from a
 * RoamingDashboardUiModel: consumption zones, a price card, a collapsible options list and the
 * last bill. Each section appears only when its field in the model is non-null. The composables
 * keep no state of their own, so folding, loading and opening options all depend on the caller
 * updating the model after the callbacks fire. DashboardZoneCard draws one zone's nested sub-zones
 * and consumption entries, and LoadingRoamingModule draws a grey skeleton of three cards for use
 * while data is missing.
 */
package app.roaming.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import app.dashboard.conso.DashboardFacturesModule
import app.dashboard.conso.DashboardTextLink
import app.bellalin.SelfcareDesignSystem
import app.loading.LoadState
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.roaming.prices.OptionCardContent
import app.roaming.prices.PriceCard
import app.roaming.prices.PricesCardModel
import app.dashboard.conso.SelfcareShimmerBox
import com.welvelia.android.selfcare.data.model.conso.SousZone
import app.theme.SelfcareTypography
import app.theme.Spacing
import conso.EncoursData
import conso.ZoneData
import dashboard4.DashboardModuleCard
import dimens.Dimens
import modifier.fillWidthOfParent

/**
 * Sections keep a fixed order: zones, prices, options, bill. Each of the first three is followed
 * by a spacing24 spacer, but the bill gets none, so no gap trails the last card.
 */
@Composable
fun DashboardRoamingModule(
	roamingState: RoamingDashboardUiModel,
	onPriceBeyondClick: () -> Unit,
	onLastBillClick: () -> Unit,
	onClickOnConsoModule: () -> Unit,
	onSeeOptionsClick: () -> Unit,
	onOptionClick: (String) -> Unit
) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {

		// One card and one spacer are drawn per zone, so an empty list draws nothing and adds no
		// spacing.
		roamingState.conso?.forEach {
			DashboardZoneCard(
				model = it,
				onClickOnConsoModule = onClickOnConsoModule,
			)
			Spacer(modifier = Modifier.height(Spacing.spacing24))
		}

		// With BeyondCard the whole card is clickable and shows only a title and a link. FullCard
		// passes onClick = null, so PriceCard's own content handles interaction. The spacer
		// follows either branch.
		roamingState.prices?.let { prices ->
			when (prices) {
				is PricesCardModel.BeyondCard -> {
					DashboardModuleCard(onClick = onPriceBeyondClick) {
						Column(
							verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
							modifier = Modifier
								.padding(it)
								.fillMaxWidth()
						) {
							// mergeDescendants makes screen readers announce the title as a single
							// heading node.
							Text(
								text = prices.title.composeString(),
								modifier = Modifier.semantics(mergeDescendants = true) { heading() },
								style = SelfcareTypography.h1()
							)
							DashboardTextLink(ResourceIds.L4)
						}
					}
				}

				is PricesCardModel.FullCard -> {
					DashboardModuleCard(onClick = null) {
						PriceCard(prices.model)
					}
				}
			}
			Spacer(modifier = Modifier.height(Spacing.spacing24))
		}

		// Tapping the header only calls onSeeOptionsClick. The panel opens or folds only when the
		// caller flips options.expanded in a new model.
		roamingState.options?.let { options ->
			DashboardModuleCard(onClick = null) {
				// These strings are resolved here because the semantics block below is not
				// composable, so stringResource cannot be called inside it.
				val foldedContentDescription = stringResource(id = ResourceIds.i)
				val foldClickActionLabel = stringResource(id = ResourceIds.h)
				val expandedContentDescription = stringResource(id = ResourceIds.k)
				val expandClickActionLabel = stringResource(id = ResourceIds.j)

				Column(
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Row(
						horizontalArrangement = Arrangement.SpaceBetween,
						verticalAlignment = Alignment.CenterVertically,
						modifier = Modifier
							.fillWidthOfParent(Spacing.spacing15)
							.fillMaxWidth()
							.semantics {
								// stateDescription names the current state, while onClickLabel
								// names what a tap will do, hence the opposite conditions. When
								// expanded, the state reads as expanded and the action reads as
								// fold.
								stateDescription =
									if (!options.expanded) foldedContentDescription else expandedContentDescription
							}
							.clickable(
								onClickLabel = if (options.expanded) foldClickActionLabel else expandClickActionLabel,
								role = Role.Button,
							) {
								onSeeOptionsClick()
							}
							.padding(horizontal = Spacing.spacing15, vertical = Spacing.spacing14)
					) {
						Text(
							text = stringResource(id = ResourceIds.N4),
							modifier = Modifier
								.weight(1f)
								.padding(horizontal = Spacing.spacing24)
								.semantics { heading() },
							style = SelfcareTypography.h1()
						)
						// The icon has no description because the row's semantics already announce
						// the state and the action.
						Icon(
							painter = painterResource(
								id = when (options.expanded) {
									true -> DrawableIds2.n2
									false -> DrawableIds2.m2
								}
							),
							contentDescription = null,
							modifier = Modifier.padding(end = Spacing.spacing24),
							tint = MaterialTheme.colorScheme.surfaceTint
						)
					}

					// AnimatedVisibility animates the panel in and out, and animateContentSize
					// below smooths the height change when the state moves between loading, error
					// and loaded while open.
					AnimatedVisibility(
						visible = options.expanded
					) {
						Box(
							modifier = Modifier.animateContentSize(),
							contentAlignment = Alignment.TopStart
						) {
							when (options.state) {
								LoadState.LOADING -> {
									Box(
										modifier = Modifier.fillMaxWidth(),
										contentAlignment = Alignment.TopStart
									) {
										CircularProgressIndicator(
											modifier = Modifier
												.padding(vertical = Spacing.spacing24)
												.requiredSize(50.dp, 50.dp)
												.align(Alignment.Center)
										)
									}
								}

								LoadState.ERROR -> {
									Column(
										verticalArrangement = Arrangement.Center,
										horizontalAlignment = Alignment.CenterHorizontally,
										modifier = Modifier
											.padding(it)
											.height((Dimens.getSmallSize() + Dimens.getLargeSize() + Dimens.getMediumSize()).dp)
											.fillMaxWidth()
									) {
										Text(
											text = stringResource(id = ResourceIds.Z7),
											style = SelfcareTypography.t3Grey()
										)
									}
								}

								LoadState.LOADED -> {
									Column(
										verticalArrangement = Arrangement.Top,
										horizontalAlignment = Alignment.Start
									) {
										// A LOADED state with a null option list draws an empty
										// column. Each tap forwards only that option's action URI.
										options.option?.forEach { option ->
											OptionCardContent(option, {
												onOptionClick(option.action.uri)
											})
											Spacer(modifier = Modifier.height(Spacing.spacing24))
										}
									}
								}
							}
						}
					}
				}
			}
			Spacer(modifier = Modifier.height(Spacing.spacing24))
		}


		// The bill module gets the full width and reports taps through onLastBillClick.
		roamingState.lastBill?.let {
			DashboardFacturesModule(
				data = it,
				modifier = Modifier.fillMaxWidth(),
				onClick = onLastBillClick
			)
		}
	}
}

@Composable
fun DashboardZoneCard(
	model: ZoneData,
	onClickOnConsoModule: () -> Unit,
	modifier: Modifier = Modifier
) {
	// The whole zone card is clickable and reports taps through onClickOnConsoModule.
	DashboardModuleCard(onClickOnConsoModule, modifier = modifier.fillMaxWidth()) {
		Column(
			verticalArrangement = Arrangement.spacedBy(Spacing.spacing14),
			modifier = Modifier.padding(it)
		) {
			Column(
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				Text(
					text = model.titre,
					modifier = Modifier.semantics { heading() },
					style = SelfcareTypography.h1()
				)
				model.subtitle?.let {
					Text(
						text = it,
						style = SelfcareTypography.t1Grey()
					)
				}
			}
			(model.listSousZones as List<SousZone>).forEach { sousZoneData ->
				sousZoneData.listItems.forEach { itemData ->
					Column(
						verticalArrangement = Arrangement.spacedBy(Spacing.spacing4),
						horizontalAlignment = Alignment.Start,
					) {
						itemData.titre?.let {
							Text(
								text = it,
								style = SelfcareTypography.t1Grey()
							)
						}
						itemData.listEncours.forEach {
							// EncoursData.create maps each raw entry to a display variant. Only
							// Txt, Jauge and HorsForfait draw anything; every other variant and a
							// null result are deliberate no-ops.
							when (val item = EncoursData.create(it)) {
								is EncoursData.Txt -> {
									// A Txt whose annotated string is null is skipped rather than
									// drawn as empty text.
									item.getAnnotatedString()?.let {
										Text(text = it, style = SelfcareTypography.h2())
									}
								}

								is EncoursData.Jauge -> {
									// seuil is divided by 100, so a seuil of 75 fills the bar to
									// 0.75.
									SelfcareDesignSystem.ProgressBar(item.seuil / 100f)
								}

								is EncoursData.HorsForfait -> {
									// `it` here is the raw entry, not the mapped item. A present
									// horsForfait with no label still draws an empty line instead
									// of being skipped.
									it.horsForfait?.let {
										Text(text = it.conso?.libelle ?: "", style = SelfcareTypography.h2())
									}
								}

								is EncoursData.Action -> {
								}

								is EncoursData.Carbone -> {
								}

								is EncoursData.CutOff -> {
								}

								is EncoursData.Deblocage -> {
								}

								EncoursData.FakeSpaceItem -> {
								}

								is EncoursData.Recharge -> {
								}

								is EncoursData.SurveillanceRoaming -> {
								}

								null -> {}
							}
						}
					}
				}
			}
			// The link comes after every item, so it always closes the zone card.
			DashboardTextLink(ResourceIds.h4)
		}
	}
}

/**
 * The three cards have no click handlers and keep the same spacing24 gaps as
 * DashboardRoamingModule.
 */
@Composable
fun LoadingRoamingModule(modifier: Modifier = Modifier) {
	Column(
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
		modifier = modifier
	) {
		DashboardModuleCard(onClick = null) {
			//Title
			SelfcareShimmerBox(0.6f, it, 24.dp)
		}
		Spacer(modifier = Modifier.height(Spacing.spacing24))
		DashboardModuleCard(onClick = null) {
			//Images
			androidx.compose.foundation.Canvas(
				Modifier.fillWidthOfParent(Spacing.spacing14),
			) {
				// Both rectangles are 130 by 70 dp with 10 dp corners, and the second starts at
				// 150 dp, leaving a 20 dp gap. The -10f vertical offset is in raw pixels, not dp,
				// so the shift varies with screen density.
				drawRoundRect(
					color = androidx.compose.ui.graphics.Color.LightGray,
					topLeft = Offset(0f, -10f),
					size = Size(130.dp.toPx(), 70.dp.toPx()),
					cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
					style = Fill
				)

				drawRoundRect(
					color = androidx.compose.ui.graphics.Color.LightGray,
					topLeft = Offset(150.dp.toPx(), -10f),
					size = Size(130.dp.toPx(), 70.dp.toPx()),
					cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
					style = Fill
				)
			}
		}
		Spacer(modifier = Modifier.height(Spacing.spacing24))
		DashboardModuleCard(onClick = null) {
			//Options
			SelfcareShimmerBox(0.6f, it, 24.dp)
		}
	}
}
