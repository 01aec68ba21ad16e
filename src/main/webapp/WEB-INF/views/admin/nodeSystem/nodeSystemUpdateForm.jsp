<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/nodeSystem/update" method="post">
	<input type="hidden" name="id" value="${fn:escapeXml(nodeSystem.id)}">
	<label><span>所属应用</span><select name="appId" id="appId" data-value="${fn:escapeXml(nodeSystem.appId)}"><option value=""></option></select></label>
	<label><span>编码</span><input name="code" value="${fn:escapeXml(nodeSystem.code)}" required></label>
	<label><span>名称</span><input name="name" value="${fn:escapeXml(nodeSystem.name)}" required></label>
	<label><span>简称</span><input name="shortName" value="${fn:escapeXml(nodeSystem.shortName)}"></label>
	<label><span>系统类型</span><input name="systemType" type="number" value="${fn:escapeXml(nodeSystem.systemType)}"></label>
	<label><span>隐藏</span><select name="hide"><option value="0">否</option><option value="1"${nodeSystem.hide == 1 ? ' selected' : ''}>是</option></select></label>
	<label><span>排序</span><input name="orderIndex" type="number" value="${fn:escapeXml(nodeSystem.orderIndex)}"></label>
	<label><span>标题偏移</span><input name="titleOffset" type="number" value="${fn:escapeXml(nodeSystem.titleOffset)}" required></label>
	<label><span>模块加载图片</span><input name="systemImg" value="${fn:escapeXml(nodeSystem.systemImg)}"></label>
	<label><span>导航栏图片</span><input name="navImg" value="${fn:escapeXml(nodeSystem.navImg)}"></label>
	<label><span>导航栏背景颜色</span><input name="backgroundColor" value="${fn:escapeXml(nodeSystem.backgroundColor)}"></label>
	<label><span>菜单布局</span><input name="menuLayout" value="${fn:escapeXml(nodeSystem.menuLayout)}"></label>
	<label><span>欢迎页面地址</span><input name="welcomeUrl" value="${fn:escapeXml(nodeSystem.welcomeUrl)}"></label>
	<label><span>功能地址</span><input name="funcUrl" value="${fn:escapeXml(nodeSystem.funcUrl)}"></label>
	<label><span>withoutUrl</span><input name="withoutUrl" value="${fn:escapeXml(nodeSystem.withoutUrl)}"></label>
	<label><span>描述</span><textarea name="description" maxlength="1000">${fn:escapeXml(nodeSystem.description)}</textarea></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form');
ifs.post('admin/application/pageList.smvc', {page: 1, rows: 1000}).then(function (ds) {
	var s = document.getElementById('appId');
	(ds.rows || []).forEach(function (r) { s.add(new Option(r.name, r.id, false, r.id === s.getAttribute('data-value'))); });
});
</script>
</body>
</html>
