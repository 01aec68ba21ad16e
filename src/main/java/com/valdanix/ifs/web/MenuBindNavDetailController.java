/*
 * Handles the POST that saves edits to an existing menu-to-navigation binding; it shares its base
 * path with MenuBindNavController but answers save/{id}. Spring calls get first to load the stored
 * record by the path id and binds request parameters onto it. updateSave then resolves the menu
 * and navigation control from the posted ids through their services before updating.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.ifs.dataaccess.service.IMenuBindNavService;
import com.valdanix.ifs.dataaccess.service.IMenuService;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.model.Menu;
import com.valdanix.ifs.model.MenuBindNav;
import com.valdanix.ifs.model.NavControl;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/admin/menuBindNav")
public class MenuBindNavDetailController {

	private Logger log = LoggerFactory.getLogger(MenuBindNavDetailController.class);

	@Resource
	private IMenuBindNavService menuBindNavService;
	@Resource
	private IMenuService menuService;
	@Resource
	private INavControlService navControlService;

	@RequestMapping(value = "save/{id}", method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("menuBindNav") MenuBindNav menuBindNav,
			RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		
		boolean operateSuccess = true;
		String menuId = SpringmvcUtils.getParameter("menuId");
		String navControlId=SpringmvcUtils.getParameter("navControlId");
		try {

			// Unlike the create path, both related objects are loaded through their services, so
			// the binding gets full entities. A failure in either lookup or in the update is
			// logged with its stack trace and reported as a failed OperateInfo.
			Menu menu = menuService.getById(menuId);
			menuBindNav.setMenu(menu);
			NavControl navControl=navControlService.getById(navControlId);
			menuBindNav.setNavControl(navControl);

			menuBindNavService.update(menuBindNav);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			log.error(null,e);
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}

	/**
	 * Runs before each handler in this controller. The loaded record is the object the form fields
	 * are bound onto, so fields that are not posted keep their stored values.
	 */
	@ModelAttribute("menuBindNav")
	public MenuBindNav get(@PathVariable("id") String id) {
		return menuBindNavService.getById(id);
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		// Empty date fields bind to null, and out-of-range parts roll over under lenient parsing.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}

	public IMenuBindNavService getMenuBindNavService() {
		return menuBindNavService;
	}

	public void setMenuBindNavService(IMenuBindNavService menuBindNavService) {
		this.menuBindNavService = menuBindNavService;
	}

	public IMenuService getMenuService() {
		return menuService;
	}

	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}

	public INavControlService getNavControlService() {
		return navControlService;
	}

	public void setNavControlService(INavControlService navControlService) {
		this.navControlService = navControlService;
	}

}
